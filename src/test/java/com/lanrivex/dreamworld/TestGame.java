/*
 * Shared helpers for the Robolectric tests. They build GameActivity from the launcher intent, run
 * pending main-looper work and poll the shadow log for messages under a tag. Calls into the game
 * are read as "dygame" log lines. Waiting means idling the main looper, scanning the log and
 * sleeping 20 ms until there is a match or the time runs out.
 */
package com.lanrivex.dreamworld;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game as the launcher does and reads what reached the native stand-ins. */
public final class TestGame {
    private TestGame() {}

    public static Intent launchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lanrivex.dreamworld", "com.lanrivex.dreamworld.GameActivity");
    }

    public static GameActivity start() {
        return start(launchIntent());
    }

    /** Starts the game from the given intent (e.g. the launcher intent with extras). */
    public static GameActivity start(Intent intent) {
        // setup runs create, start, post-create, resume and visible; the idle then runs the work
        // they posted.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, up to the given milliseconds; fails if it never does. */
    public static void await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // An interrupt ends the wait early, but the final assert still decides the result.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        // done is checked once more, so a condition met at the deadline still passes.
        assertTrue(done.getAsBoolean());
    }

    /** The messages logged under a tag ("dygame", "dymediasdk"), oldest first. */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** Waits up to five seconds (idling the main looper) for a "dygame" call starting with prefix. */
    public static String awaitCall(String prefix) {
        return await("dygame", prefix);
    }

    public static String await(String tag, String prefix) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            // The whole log is rescanned on every round, so a match logged earlier in the same
            // test counts too; the first matching line is returned.
            for (String m : log(tag)) if (m.startsWith(prefix)) return m;
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        // After five seconds or an interrupt the result is null, and the caller decides whether to
        // assert.
        return null;
    }
}

/*
 * A runnable entry point with a single test. main runs the class through JUnit with text output
 * and exits with 0 on success, 1 otherwise. The test points the SDK's base URL at a
 * PublisherServer, starts the game and prints the decor view tree. Once the resource paths call
 * arrives, it also prints every "dygame" log line.
 */
package com.lanrivex.dreamworld;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrifen.v5.SelriFen;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import publisher.PublisherServer;

/**
 * The start command: starts CrashApplication and GameActivity from the launcher intent under
 * Robolectric, with the publisher's server stand-in on a loopback port, then prints the screen's
 * views and what reached the native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        System.exit(core.run(StartGame.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port. The property is set before the game starts, so the start
        // already sees this URL.
        System.setProperty(SelriFen.BASE_URL_SETTING, PublisherServer.start(0).url());
        GameActivity activity = TestGame.start();
        System.out.println("== screen of " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        // The result is ignored. The wait only holds the printing until the call appears or five
        // seconds pass.
        TestGame.awaitCall("nativeSetResourcePaths(");
        System.out.println("== calls that reached the game (dygame)");
        for (String call : TestGame.log("dygame")) System.out.println(call);
    }

    private static void print(View view, String indent) {
        String id = "";
        // Only positive ids are looked up, so views without an id print none.
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}

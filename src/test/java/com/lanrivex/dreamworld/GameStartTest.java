/*
 * Robolectric tests that start GameActivity through TestGame and check what the start leaves
 * behind: the view layout, the service started from the game, the native library and its resource
 * path, battery broadcasts, launch extras, the low-memory warning and the immersive flags. What
 * reaches the game is read from the "dygame" log through TestGame.awaitCall, which idles the main
 * looper while it waits.
 */
package com.lanrivex.dreamworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxGLSurfaceView;
import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.KeyAwareEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The game started as the launcher starts it, and the activity's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void startBuildsTheGameScreenAndHandsTheGameItsPaths() {
        GameActivity activity = TestGame.start();

        // Layout: edit text under the GL view, the overlay on top.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's only child is the container, and its three children are ordered
        // bottom to top.
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals(3, container.getChildCount());
        KeyAwareEditText edit = (KeyAwareEditText) container.getChildAt(0);
        Cocos2dxGLSurfaceView gl = (Cocos2dxGLSurfaceView) container.getChildAt(1);
        // The GL view in the layout must be the same instance the activity hands out statically.
        assertSame(Cocos2dxActivity.getGLSurfaceView(), gl);
        assertTrue(container.getChildAt(2) instanceof RelativeLayout);
        assertSame(activity.getOverlayLayout(), container.getChildAt(2));

        // Back in the edit text hands the focus to the GL view it was given.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gl.isFocused());

        // The notification service is started from the game.
        List<Integer> types = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Every started-service intent is drained and the others are skipped. The start type falls
        // back to -1, so a missing extra fails the check below.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(DYNotificationService.class.getName()))
                types.add(i.getIntExtra(GameActivity.SERVICE_START_TYPE, -1));
        }
        assertTrue(types.toString(), types.contains(GameActivity.SERVICE_START_FROM_GAME));

        // The game library is loaded and told where its resources are.
        assertTrue(Cocos2dxActivity.isNativeLibHasLoaded);
        assertNotNull(TestGame.awaitCall("nativeSetContext("));
        // The expected path is the writable path, a '/', the package name, then a trailing '/'.
        String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + activity.getPackageName() + "/";
        assertEquals("nativeSetResourcePaths(" + path + ")", TestGame.awaitCall("nativeSetResourcePaths("));

        // The battery receiver is registered: a battery change reaches the game.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Idling lets the registered receiver handle the broadcast before the levels are read.
        TestGame.idle();
        // A level of 45 over a scale of 100 gives 0.45.
        assertEquals(0.45f, Cocos2dxHelper.getBatteryLevel(), 0.001f);
        // A charging status is reported to the game as state 2.
        assertEquals(2, Cocos2dxHelper.getBatteryState());
        assertNotNull(TestGame.awaitCall("nativeOnSpecificStateChanged(3)"));
    }

    @Test
    public void launchExtrasReachTheGameOnStartAndOnANewIntent() {
        TestGame.start(TestGame.launchIntent().putExtra("sourceApp", "com.other").putExtra("appData", "room=7"));
        // The game call lists appData first and sourceApp second.
        assertNotNull(TestGame.awaitCall("nativeAppOpenUrlBySourceApp(room=7, com.other)"));

        // A second activity is built and set up directly so that a new intent can be delivered to
        // it.
        ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, TestGame.launchIntent()).setup();
        controller.newIntent(new Intent().putExtra("sourceApp", "com.third").putExtra("appData", "gift=1"));
        assertNotNull(TestGame.awaitCall("nativeAppOpenUrlBySourceApp(gift=1, com.third)"));
        // The new intent is handled in place, and the activity does not finish.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void launchWithoutBothExtrasSendsNothing() {
        TestGame.start(TestGame.launchIntent().putExtra("sourceApp", "com.other"));
        // Waiting for a marker logged after the start gives any start-up calls time to reach the
        // log before it is scanned.
        Cocos2dxHelper.LogToEngine("marker");
        assertNotNull(TestGame.awaitCall("nativeLogToEngine(marker)"));
        for (String call : TestGame.log("dygame"))
            assertFalse(call, call.startsWith("nativeAppOpenUrlBySourceApp("));
    }

    @Test
    public void lowMemoryReachesTheGame() {
        TestGame.start().onLowMemory();
        assertNotNull(TestGame.awaitCall("nativeAppMemoryWarning("));
    }

    @Test
    public void immersiveModeIsKeptWhenTheBarsComeBack() {
        GameActivity activity = TestGame.start();
        View decor = activity.getWindow().getDecorView();
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Only the three immersive bits are compared, since other flags may also be set.
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);

        // Clearing the flags and dispatching the change acts like the bars coming back; after
        // idling, the listener must have set the flags again.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        TestGame.idle();
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }
}

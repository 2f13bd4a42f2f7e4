/*
 * Holds the activity, the game's surface view and a main-thread handler, which plugins use to move
 * work between threads. getContext returns null until init has run.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.evtevel.lib.Cocos2dxGLSurfaceView;

/**
 * Hands plugin work to the GL thread (through the game's surface view) or to the UI thread.
 */
public class PluginWrapper {
    protected static Context sContext = null;
    protected static Cocos2dxGLSurfaceView sGLSurfaceView = null;
    protected static Handler sMainThreadHandler = null;

    public static void init(Activity activity) {
        sContext = activity;
        sMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
        sGLSurfaceView = view;
    }

    public static Context getContext() {
        return sContext;
    }

    // Without a surface view the work runs at once on the calling thread.
    public static void runOnGLThread(Runnable runnable) {
        if (sGLSurfaceView != null) {
            // queueEvent runs the task on the GL renderer thread.
            sGLSurfaceView.queueEvent(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Created on demand, so posting to the main thread works even if init has not run.
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        sMainThreadHandler.post(runnable);
    }
}

/*
 * Moves plugin results to the game. Each on...Result method queues a task on the GL thread, where
 * the native callbacks receive a class name, the result code and the message or data.
 */
package com.zallarix.plugin;

import java.util.Hashtable;

/**
 * Passes a plugin's share, login and misc results to the game on the GL thread.
 */
public class ShareWrapper {
    /**
     * Result codes shared by all plugins: 0 success, 1 failure, 2 cancel.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    public static void onShareResult(InterfaceShare share, int code, String msg) {
        PluginWrapper.runOnGLThread(new ShareResultTask(share, code, msg));
    }

    public static void onLoginResult(InterfaceShare share, int code, Hashtable result) {
        PluginWrapper.runOnGLThread(new LoginResultTask(share, code, result));
    }

    public static void onMiscResult(InterfaceShare share, int code, Hashtable result) {
        PluginWrapper.runOnGLThread(new MiscResultTask(share, code, result));
    }

    static native void nativeOnShareResult(String className, int code, String msg);

    static native void nativeOnLoginResult(String className, int code, Hashtable result);

    static native void nativeOnMiscResult(String className, int code, Hashtable result);
}

/*
 * Static debug switch with thin wrappers over the platform log.
 */
package com.zallarix.lib.log;

import android.util.Log;

/**
 * Debug logging for the image libraries; off unless setDebug(true).
 */
public class Logger {
    /**
     * Read back through isDebug and isLoggable; d and log write to the platform log whatever its
     * value.
     */
    private static boolean debug = false;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isLoggable() {
        return debug;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Writes at info level, where d writes at debug level.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}

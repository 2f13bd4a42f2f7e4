/*
 * Picks and creates the app's writable folder at init and hands out its absolute path;
 * getWritablePath returns null until init has run.
 */
package com.zallarix.lib.storage;

import android.app.Application;

import java.io.File;

/**
 * Gives the app's writable folder: <external files or internal files>/<appDirName>.
 */
public class StorageHelper {
    private static String writablePath;

    public static void init(Application application, String appDirName) {
        File base = application.getExternalFilesDir(null);
        // Falls back to internal storage when external storage gives no folder or the folder
        // cannot be created.
        if (base == null || !(base.isDirectory() || base.mkdirs())) {
            base = application.getFilesDir();
        }
        File dir = new File(base, appDirName);
        dir.mkdirs();
        writablePath = dir.getAbsolutePath();
    }

    public static String getWritablePath() {
        return writablePath;
    }
}

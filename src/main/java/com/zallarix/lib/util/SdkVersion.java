/*
 * Answers which platform features the bitmap cache may use by comparing the running SDK level with
 * fixed release levels. Each check is true on that release and every later one.
 */
package com.zallarix.lib.util;

import android.os.Build;

/**
 * Platform level checks for the bitmap cache.
 */
public class SdkVersion {
    // Bitmaps can be decoded into a reused bitmap (inBitmap).
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    // Bitmap.getByteCount exists.
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    // Bitmap.getAllocationByteCount exists and reuse only needs enough bytes.
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}

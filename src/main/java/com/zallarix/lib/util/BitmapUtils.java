/*
 * Size rules and bounds-only decoding used to choose how an image is shown.
 */
package com.zallarix.lib.util;

import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * The largest side a plain ImageView can draw: bitmaps above the GL texture limit are not
     * drawn by a hardware canvas.
     */
    public static final int MAX_TEXTURE_SIZE = 4096;

    /**
     * True when an image of this size can be shown whole in a plain (zoom) image view; an unknown
     * size (0) counts as normal.
     */
    public static boolean isNormalSize(int width, int height) {
        // The limit is inclusive: 4096x4096 is normal and 4097x10 is not; negative sizes also
        // count as normal.
        return width <= MAX_TEXTURE_SIZE && height <= MAX_TEXTURE_SIZE;
    }

    /**
     * Reads only the image's bounds; outWidth and outHeight stay 0 when the file cannot be read.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A null path returns the options untouched, so both sizes stay 0.
        if (path != null) {
            // The file scheme is removed because decodeFile takes a plain path.
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            BitmapFactory.decodeFile(path, options);
        }
        return options;
    }
}

/*
 * Normalises image addresses into the form the image loader keys them by.
 */
package com.zallarix.lib.util;

import com.zallarix.lib.file.FileUtils;

public class ImageUrlUtils {
    public static final int FORMAT_LOADER_URI = 0;

    /**
     * FORMAT_LOADER_URI gives the address the image loader keys an image by: a local path gets
     * the file scheme, any other address is returned as it is.
     */
    public static String format(String url, int format) {
        if (url == null) {
            // Null becomes the empty string.
            return "";
        }
        if (format == FORMAT_LOADER_URI && FileUtils.isLocalFile(url) && !url.startsWith("file://")) {
            return "file://" + url;
        }
        return url;
    }
}

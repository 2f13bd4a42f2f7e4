/*
 * Tells local image addresses from network ones, so loaders can choose a file read or a download.
 */
package com.zallarix.lib.file;

public class FileUtils {
    /**
     * A path on this device: an absolute path or a file:// address.
     */
    public static boolean isLocalFile(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file://"));
    }
}

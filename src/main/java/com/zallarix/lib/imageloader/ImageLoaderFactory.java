/*
 * Hands out one shared ImageLoader and makes sure the image cache manager is set up first.
 */
package com.zallarix.lib.imageloader;

import android.app.Application;
import android.content.Context;

import com.zallarix.lib.image.ImageCacheManager;

public class ImageLoaderFactory {
    private static ImageLoader loader;

    /**
     * The shared loader; the image cache is set up on first use.
     */
    public static ImageLoader getLoader(Context context) {
        // init runs on every call, not only the first, with the context's application context cast
        // to Application.
        ImageCacheManager.getInstance().init((Application) context.getApplicationContext());
        if (loader == null) {
            loader = new ImageLoader();
        }
        return loader;
    }
}

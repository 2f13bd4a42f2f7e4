/*
 * Displays an image in an ImageView through the shared universal image loader, with options built
 * for each call from the cache manager's defaults.
 */
package com.zallarix.lib.imageloader;

import android.widget.ImageView;

import com.zallarix.lib.image.ImageCacheManager;
import com.zallarix.lib.util.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images in image views through the shared universal image loader of ImageCacheManager.
 */
public class ImageLoader {
    public static final int FLAG_KEEP_IMAGE = 1;

    /**
     * Loads url (a path or an address) decoded to about width x height into view. placeholderRes
     * (0 for none) is shown while loading; with FLAG_KEEP_IMAGE the image already in the view
     * stays until the new one arrives. dateModified is not used by this loader.
     */
    public void displayImage(ImageView view, String url, int placeholderRes, ImageView.ScaleType scaleType,
                             int width, int height, long dateModified, ImageLoadingListener listener, int flags) {
        // The scale type is set before loading, so the placeholder and the result both use it.
        view.setScaleType(scaleType);
        // Starts from the shared defaults, then decodes to the exact target size and applies EXIF
        // rotation.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cloneFrom(ImageCacheManager.getInstance().defaultOptions)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .resetViewBeforeLoading((flags & FLAG_KEEP_IMAGE) == 0);
        if (placeholderRes != 0) {
            options.showImageOnLoading(placeholderRes);
        }
        // Both sides must be positive to give a target size; 300x0 gives null, and no size is
        // passed to the loader.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        // Local paths gain the file scheme, the same form LargeImageLoader passes, so both share
        // cache keys.
        ImageCacheManager.getInstance().imageLoader.displayImage(ImageUrlUtils.format(url, ImageUrlUtils.FORMAT_LOADER_URI),
                new ImageViewAware(view), options.build(), size, listener, null);
    }
}

/*
 * Loads large album images in two ways. The first load passes the address to the shared universal
 * image loader for a normal decoded display. The second brings the whole file to local storage on
 * a new thread and reports its size and path for a tiling view. fetch uses local files directly;
 * for network addresses it goes through the shared disk cache and downloads on a miss, reporting
 * progress. Every listener call from the worker thread is posted to the main looper.
 */
package com.zallarix.lib.showlargeimage.loader;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.image.ImageCacheManager;
import com.zallarix.lib.util.BitmapUtils;
import com.zallarix.lib.util.ImageUrlUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Loads the large (compressed or original) image of an album page.
 */
public class LargeImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Decodes url into view, reporting to listener and progressListener (either may be null).
     */
    public static void load(String url, ImageView view, int flags, ImageLoadingListener listener,
                            ImageLoadingProgressListener progressListener) {
        // flags is not read; the view, the default options and both listeners go straight to the
        // shared loader.
        ImageCacheManager manager = ImageCacheManager.getInstance();
        manager.imageLoader.displayImage(ImageUrlUtils.format(url, ImageUrlUtils.FORMAT_LOADER_URI), view,
                manager.defaultOptions, listener, progressListener);
    }

    /**
     * Brings url whole into a local file (the disk cache, for an address) for a tiling view; no
     * bitmap is decoded, so size is not used. On success listener.onLoadingComplete gets
     * "<width>x<height>" + ImageLoader.TAG + the file's path and no bitmap.
     */
    public static void load(final String url, ImageSize size, int flags, final ImageLoadingListener listener,
                            final ImageLoadingProgressListener progressListener) {
        // Runs on the caller's thread before any work, so listener must not be null in this
        // overload.
        listener.onLoadingStarted(url, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(url, progressListener);
                    // Only the bounds are read; a file that is not a decodable image leaves both
                    // sizes 0.
                    BitmapFactory.Options options = BitmapUtils.decodeBounds(file.getPath());
                    // Zero sizes end in a DECODING_ERROR failure rather than an unusable result.
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        fail(url, listener, new FailReason(FailReason.FailType.DECODING_ERROR, null));
                        return;
                    }
                    // E.g. a 1200x8000 image stored at /cache/123 gives 1200x8000 followed by
                    // ImageLoader.TAG and /cache/123.
                    final String result = options.outWidth + "x" + options.outHeight + ImageLoader.TAG + file.getPath();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The size and path travel in the image URI argument; the view and the
                            // bitmap are null.
                            listener.onLoadingComplete(result, null, null);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, from the network or the disk, is reported as IO_ERROR with
                    // its cause.
                    fail(url, listener, new FailReason(FailReason.FailType.IO_ERROR, e));
                }
            }
        }).start();
    }

    private static File fetch(final String url, final ImageLoadingProgressListener progressListener) throws Exception {
        if (FileUtils.isLocalFile(url)) {
            return new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        // Uses the shared loader's disk cache, keyed by the address, so images that loader already
        // downloaded are reused.
        DiskCache diskCache = ImageCacheManager.getInstance().imageLoader.getDiskCache();
        File file = diskCache.get(url);
        // A cache entry whose file was deleted counts as a miss and is downloaded again.
        if (file != null && file.exists()) {
            return file;
        }
        InputStream in = new BaseImageDownloader(ImageCacheManager.getInstance().getApplication()).getStream(url, null);
        try {
            // Each copy step posts bytes copied and total to the main looper.
            diskCache.save(url, in, new IoUtils.CopyListener() {
                @Override
                public boolean onBytesCopied(final int current, final int total) {
                    if (progressListener != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgressUpdate(url, null, current, total);
                            }
                        });
                    }
                    // Returning true lets the copy continue.
                    return true;
                }
            });
        } finally {
            in.close();
        }
        // Reads the entry again so the caller gets the file the cache wrote.
        return diskCache.get(url);
    }

    private static void fail(final String url, final ImageLoadingListener listener, final FailReason reason) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadingFailed(url, null, reason);
            }
        });
    }
}

/*
 * Loads a GIF into a GifImageView. load reports the start and serves a cache hit at once;
 * otherwise it reads and decodes the bytes on a new thread and caches a successful decode under
 * cacheKey. deliver then runs on the UI thread, hides the progress view and hands the movie to the
 * view and the listener.
 */
package com.zallarix.lib.gif;

import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.image.ImageCacheManager;
import com.zallarix.lib.util.ImageUrlUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads a GIF from the memory cache, or reads it (file or network) on a worker thread, decodes it
 * and caches it; the movie goes to the view and the listener on the UI thread.
 */
public class GifLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(final GifImageView view, final View progress, final String cacheKey, final String url,
                            final GifLoadListener listener) {
        // onGifStart fires before the cache lookup, so it is called for cache hits as well.
        listener.onGifStart(cacheKey, url);
        GifImage cached = ImageCacheManager.getInstance().getGif(cacheKey);
        if (cached != null) {
            deliver(view, progress, cacheKey, url, cached.getMovie(), listener);
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Movie movie = null;
                try {
                    byte[] data = read(view, url);
                    // Any exception from reading or decoding leaves movie null.
                    movie = Movie.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a decoded movie is cached, so a failed load is tried again on the next
                // call.
                if (movie != null) {
                    ImageCacheManager.getInstance().putGif(cacheKey, new GifImage(movie));
                }
                final Movie result = movie;
                // Delivery is posted to the main looper because it touches views.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, progress, cacheKey, url, result, listener);
                    }
                });
            }
        }).start();
    }

    private static void deliver(GifImageView view, View progress, String cacheKey, String url, Movie movie,
                                GifLoadListener listener) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        // On failure the progress view is still hidden, but the listener gets no onGifFrame call.
        if (movie != null) {
            view.setMovie(movie);
            listener.onGifFrame(cacheKey, url, movie);
        }
    }

    private static byte[] read(View view, String url) throws Exception {
        String uri = FileUtils.isLocalFile(url) ? ImageUrlUtils.format(url, ImageUrlUtils.FORMAT_LOADER_URI) : url;
        InputStream in = new BaseImageDownloader(view.getContext()).getStream(uri, null);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the stream even when a read throws.
            in.close();
        }
    }
}

/*
 * Callbacks for a GIF load: when it starts, and when the decoded movie is shown.
 */
package com.zallarix.lib.gif;

import android.graphics.Movie;

public interface GifLoadListener {
    void onGifStart(String cacheKey, String originalUrl);

    void onGifFrame(String cacheKey, String originalUrl, Movie movie);
}

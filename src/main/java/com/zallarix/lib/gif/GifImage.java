/*
 * Holder that lets the image memory cache store and return a decoded GIF Movie.
 */
package com.zallarix.lib.gif;

import android.graphics.Movie;

/**
 * A decoded GIF kept in the image memory cache.
 */
public class GifImage {
    private final Movie movie;

    public GifImage(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }
}

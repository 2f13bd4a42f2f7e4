/*
 * Album callbacks: the first image was shown, or a large image failed to load.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * Told when the album first shows an image, and when a large image fails to load.
 */
public interface AlbumLoadListener {
    void onFirstImageShown();

    void onLoadError();
}

/*
 * Receives decoded GIF movies from GifLoader, which ScaleImageAlbumAdapter.loadImage starts for
 * .gif pages, and pushes each movie into the matching pages still attached to the pager.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Movie;
import android.view.View;
import android.widget.FrameLayout;

import com.zallarix.lib.gif.GifImageView;
import com.zallarix.lib.gif.GifLoadListener;

/**
 * Hands a decoded Movie to every attached page whose image has the same original URL, and
 * hides that page's child 1.
 */
class GifMovieListener implements GifLoadListener {

    final ScaleImageAlbumAdapter adapter;

    GifMovieListener(ScaleImageAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGifFrame(String cacheKey, String originalUrl, Movie movie) {
        int count = adapter.viewPager.getChildCount();
        // Only pages currently attached to the pager are scanned, so a page destroyed before
        // decoding ends is not found. Each page's tag is the OnImageInfo set in instantiateItem,
        // and child 1 is the spinner added right after the preview.
        for (int j = 0; j < count; j++) {
            FrameLayout view = (FrameLayout) adapter.viewPager.getChildAt(j);
            View child = view.getChildAt(0);
            if (originalUrl.equals(((OnImageInfo) view.getTag()).getOriginalImageUrl())) {
                if (child instanceof GifImageView) {
                    ((GifImageView) child).setMovie(movie);
                    view.getChildAt(1).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onGifStart(String cacheKey, String originalUrl) {
    }

}

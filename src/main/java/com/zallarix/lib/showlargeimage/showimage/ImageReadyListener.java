/*
 * Registered by loadLargeImageAt for local files; on the view's first global layout it applies the
 * image through ScaleImageAlbumAdapter.applyLargeImage and then unregisters itself.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class ImageReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ScaleImageAlbumAdapter adapter;
    private final SubsamplingScaleImageView imageView;
    private final ProgressBar progressBar;
    private final OnImageInfo info;
    private final String path;
    /**
     * Memory-cached medium bitmap or null; passed on as the compressBitmap preview for
     * applyLargeImage.
     */
    private final Bitmap bitmap;

    ImageReadyListener(ScaleImageAlbumAdapter adapter, SubsamplingScaleImageView imageView, ProgressBar
            progressBar, OnImageInfo info, String path, Bitmap bitmap) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.info = info;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {

        // The progress bar is passed as originalView, so PreviewEventListener hides it.
        adapter.applyLargeImage(imageView, progressBar, info, path, true,null,bitmap);
        // Removing itself stops later layout passes from calling applyLargeImage again and
        // resetting the image; removeGlobalOnLayoutListener is the deprecated name, hence the
        // suppression.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}

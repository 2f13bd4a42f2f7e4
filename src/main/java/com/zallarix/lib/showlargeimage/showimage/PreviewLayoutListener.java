/*
 * Defers the remote large-image load until the SubsamplingScaleImageView has had a layout pass,
 * then starts it once through loadLargeImage and unregisters.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.lib.log.Logger;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ScaleImageAlbumAdapter adapter;
    private final View view;
    private final View progressBar;
    private final OnImageInfo info;

    PreviewLayoutListener(ScaleImageAlbumAdapter adapter, View view, View progressBar, OnImageInfo info) {
        this.adapter = adapter;
        this.view = view;
        this.progressBar = progressBar;
        this.info = info;
    }

    @Override
    public void onGlobalLayout() {
        if (Logger.isDebug())
            Logger.d("SubsamplingScaleImageView", "imageview size is " + view.getWidth() + " " + view.getHeight());

        // No original button is passed, so a download started this way never hides that button
        // when it completes.
        adapter.loadLargeImage((SubsamplingScaleImageView) view, (ProgressBar) progressBar, null, info);
        // Unregistering keeps each later layout pass from starting the download again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}

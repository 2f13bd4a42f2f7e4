/*
 * Forwards SubsamplingScaleImageView image events to the base listener and adds the hiding and
 * reporting; applyLargeImage installs a fresh one each time it sets an image.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Hides the given view, a progress bar or the original button, on onImageLoaded and on each
 * exception callback. Exceptions are also reported through loadListener.onLoadError().
 */
class PreviewEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    final ScaleImageAlbumAdapter adapter;
    private final View view;

    PreviewEventListener(ScaleImageAlbumAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onReady() {
        // Ready alone changes nothing; the view is hidden only once the full image has loaded.
        super.onReady();
    }

    @Override
    public void onImageLoaded() {
        super.onImageLoaded();
        // A null view is allowed, as when the download was started from the original button with
        // no spinner.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        super.onPreviewLoadError(e);
        if (view != null) view.setVisibility(View.GONE);

        // loadListener is optional; each of the three error callbacks reports on its own.
        if(adapter.loadListener!=null){
            adapter.loadListener.onLoadError();
        }
    }

    @Override
    public void onImageLoadError(Exception e) {
        super.onImageLoadError(e);
        if (view != null) view.setVisibility(View.GONE);

        if(adapter.loadListener!=null){
            adapter.loadListener.onLoadError();
        }
    }

    @Override
    public void onTileLoadError(Exception e) {
        super.onTileLoadError(e);
        if (view != null) view.setVisibility(View.GONE);
        if(adapter.loadListener!=null){
            adapter.loadListener.onLoadError();
        }
    }

}

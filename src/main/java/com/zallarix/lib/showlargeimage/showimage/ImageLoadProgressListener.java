/*
 * Universal Image Loader listener that ScaleImageAlbumAdapter.loadNormalImageAt passes for local
 * images; it hides the page's spinner when a load fails, completes or is cancelled.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载结束后隐藏进度条
 */
class ImageLoadProgressListener implements ImageLoadingListener {

    final ScaleImageAlbumAdapter adapter;
    private final ProgressBar progressBar;

    ImageLoadProgressListener(ScaleImageAlbumAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * The failure path goes through Activity.runOnUiThread, so adapter.context must be an Activity
     * or the cast throws ClassCastException. The complete and cancelled paths set visibility
     * directly.
     */
    @Override
    public void onLoadingFailed(final String imageUri, final View view, FailReason failReason) {
        ((Activity) adapter.context).runOnUiThread(new HideProgressRunnable(this, progressBar));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }

}

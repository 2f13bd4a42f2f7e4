/*
 * Finishes one LargeImageLoader request for a page. It hides the spinner, and on success the
 * original button, and for SubsamplingScaleImageView pages it hands the loaded file to
 * applyLargeImage. The views and the adapter are held weakly, so one collected during loading is
 * skipped instead of being kept alive. The OnImageInfo is held strongly and receives the real size
 * parsed from the returned URI.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.lib.image.ImageCacheManager;
import com.zallarix.lib.log.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * 幻灯片图像加载完成；原图加载可见；Loading不可见；
 */
class WeakImageLoadListener implements ImageLoadingListener {

    private WeakReference<ScaleImageAlbumAdapter> adapterRef;
    private WeakReference<View> viewRef;
    private WeakReference<View> progressRef;
    private WeakReference<View> originalViewRef;
    private OnImageInfo info;

    public WeakImageLoadListener(ScaleImageAlbumAdapter adapter, View view, View progressBar, View originalView,
                                 OnImageInfo info) {
        adapterRef = new WeakReference<>(adapter);
        viewRef = new WeakReference<>(view);
        progressRef = new WeakReference<>(progressBar);
        originalViewRef = new WeakReference<>(originalView);
        this.info = info;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // progressRef is set in the constructor and never reassigned, but its referent is null
        // when no bar was passed or after the bar is collected.
        View progressBar = null;
        WeakReference<View> progressBarReference = progressRef;
        if (progressBarReference != null)
            progressBar = progressBarReference.get();
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        // On failure the button is hidden only while the adapter's originalShown is false; if the
        // adapter has been collected, the button is left as it is.
        if (adapterRef != null && adapterRef.get() != null && !adapterRef.get().originalShown)
            if (originalViewRef != null && originalViewRef.get() != null)
                originalViewRef.get().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
        View progressBar = null;
        WeakReference<View> progressBarReference = progressRef;
        if (progressBarReference != null)
            progressBar = progressBarReference.get();

        //hide originalView when original image loaded
        if (originalViewRef != null && originalViewRef.get() != null) {
            // On success the button is hidden whatever originalShown holds, for compressed and
            // original loads alike.
            originalViewRef.get().setVisibility(View.GONE);
        }

        View imageView = null;
        WeakReference<View> viewReference = viewRef;
        if (viewReference != null)
            imageView = viewReference.get();

        ScaleImageAlbumAdapter adapter = null;
        WeakReference<ScaleImageAlbumAdapter> adapterReference = adapterRef;
        if (adapterReference != null)
            adapter = adapterReference.get();

        // For large views the spinner is not hidden here but passed to applyLargeImage, whose
        // PreviewEventListener hides it; if the URI lacks the separator or the size part, nothing
        // is applied and the spinner stays. For any other view only the spinner is hidden.
        if (imageView instanceof SubsamplingScaleImageView) {
            // imageUri 形如 "宽x高" + 分隔符 + 路径
            if (imageUri.contains(ImageLoader.TAG)) {
                // Example: with the separator written as T, "1200x800" + T + "/sdcard/a.jpg"
                // yields path /sdcard/a.jpg and size 1200 by 800.
                int separatorIndex = imageUri.indexOf(ImageLoader.TAG);
                String path = imageUri.substring(separatorIndex + ImageLoader.TAG.length());

                String widthHeight = imageUri.substring(0, separatorIndex);

                String[] split = widthHeight.split("x");
                if (split.length > 1 && adapter != null) {

                    // Only the first two parts are used: "1200x800x2" still gives 1200 and 800,
                    // but a part such as "ax800" makes Integer.valueOf throw
                    // NumberFormatException.
                    info.setRealWidth(Integer.valueOf(split[0]));
                    info.setRealHeight(Integer.valueOf(split[1]));


                    ImageCacheManager.getInstance().getBitmap(info.getCacheUrlKey());

                    // The parsed size is now the real size, so applyLargeImage takes it ahead of
                    // the stored width and height; no compressBitmap preview is given.
                    adapter.applyLargeImage((SubsamplingScaleImageView) imageView, progressBar, info, path, false, loadedImage, null);
                }
            }

        } else if (progressBar != null)
            progressBar.setVisibility(View.GONE);


        if (Logger.isDebug() && loadedImage != null) {
            Logger.d("ScaleImageViewAlbumAdapter", "" + "bitmap size : " + loadedImage.getWidth() + " " +
                    loadedImage.getHeight());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Cancelling hides only the spinner; the original button keeps its state.
        View progressBar = null;

        WeakReference<View> progressBarReference = progressRef;
        if (progressBarReference != null)
            progressBar = progressBarReference.get();

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

}

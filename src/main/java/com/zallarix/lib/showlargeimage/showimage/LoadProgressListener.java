/*
 * Reports byte progress of the original-image download started in showOriginalImage to two
 * optional displays, a ProgressView and the page's original-image button. On each counted update
 * it also stores the percentage and its text on the shared OnImageInfo. The adapter is held
 * weakly, so button updates stop once it has been collected.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.lang.ref.WeakReference;

/**
 * 原图加载进度：更新百分比文字与进度条，加载完成后隐藏
 */
class LoadProgressListener implements ImageLoadingProgressListener {

    private WeakReference<ScaleImageAlbumAdapter> adapterRef;
    private TextView percentText;
    private ProgressBar progressBar;
    private View view;
    private StringBuilder percentBuilder;
    private ProgressView progressView;

    private OnImageInfo info;

    public LoadProgressListener(
            ScaleImageAlbumAdapter adapter,
            View view,
            ProgressView progressView,
            OnImageInfo info) {
        adapterRef = new WeakReference<>(adapter);
        this.view = view;
        this.progressView = progressView;
        this.info = info;
        // The view must be the RelativeLayout built by createOriginalView: child 0 is read as the
        // percent TextView and child 1 is cast to ProgressBar. A null view leaves both fields
        // null, and the button branch below is then skipped.
        if (view != null) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            percentText = (TextView) relativeLayout.getChildAt(0);
            progressBar = (ProgressBar) relativeLayout.getChildAt(1);
        }
    }

    @Override
    public void onProgressUpdate(String imageUri, View imageView, int current, int total) {
        if (progressView != null) {
            // A total of -1 hides the bar outright; otherwise the bar tracks current of total and
            // hides itself 800 ms after the two match.
            if (total == -1) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setMax(total);
                progressView.setProgress(current);
                if (total == current)
                    progressView.hideDelayed(800L);
            }
        }
        // The button is updated only while both it and the adapter still exist; the adapter serves
        // here only as that check.
        if (view != null && adapterRef.get() != null) {
            ScaleImageAlbumAdapter adapter = adapterRef.get();
            // Zero progress and an unknown total are skipped. Float division truncates when cast,
            // so 512000 of 2048000 gives 25 ("25%"), and 999 of 1000 gives 99, not 100.
            if (current != 0 && total > 0) {
                int percent = (int) ((current) * 1.0f / total * 100);

                // One builder is reused across callbacks and cleared before each update, so no new
                // builder is made per event.
                if (percentBuilder == null)
                    percentBuilder = new StringBuilder();
                else
                    percentBuilder.delete(0, percentBuilder.length());

                percentBuilder.append(percent).append("%");
                String percentStr = percentBuilder.toString();
                percentText.setText(percentStr);
                progressBar.setProgress(percent);

                // At 100 the whole button is hidden; because of truncation this needs current to
                // equal total.
                if (percent == 100)
                    view.setVisibility(View.GONE);
                info.setPercentStr(percentStr);
                info.setPercent(percent);
            }
        }
    }

}

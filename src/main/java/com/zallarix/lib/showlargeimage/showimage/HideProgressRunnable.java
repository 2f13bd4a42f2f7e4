/*
 * Hides a progress bar when posted to the UI thread, as ImageLoadProgressListener does when a load
 * fails.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.widget.ProgressBar;

class HideProgressRunnable implements Runnable {

    final ImageLoadProgressListener listener;
    private final ProgressBar progressBar;

    HideProgressRunnable(ImageLoadProgressListener listener, ProgressBar progressBar) {
        this.listener = listener;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.setVisibility(View.GONE);
    }

}

/*
 * Horizontal progress bar that can schedule its own hiding.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that can hide itself after a delay.
 */
public class ProgressView extends ProgressBar {
    public ProgressView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * The hide is posted to the view's queue and cannot be cancelled here. Each call schedules one
     * more hide, and it undoes any setVisibility(VISIBLE) made before it fires.
     */
    public void hideDelayed(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, delayMillis);
    }
}

/*
 * Wraps a single content view in a clickable frame that handles every touch itself. The Builder
 * collects the activity, the content view and the size choice, and passes them to the constructor.
 */
package com.selrifen.v5.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selrifen.v5.commons.Util;

/**
 * The round button of the floating menu: a frame around one content view, 56dp (40dp small).
 */
public class FloatingActionButton extends FrameLayout {

    public FloatingActionButton(Activity activity, View contentView, boolean useSmallSize) {
        super(activity);
        // The content is fixed at this square size and centred. The frame's own size comes from
        // the layout params its parent gives it.
        int size = Util.convertDPToPixels(activity, useSmallSize ? 40 : 56);
        setClickable(true);
        addView(contentView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * The owner drags and taps the button as a whole, so touches never go to the content view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View contentView;
        private boolean useSmallSize;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View contentView, boolean useSmallSize) {
            this.contentView = contentView;
            this.useSmallSize = useSmallSize;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(activity, contentView, useSmallSize);
        }
    }
}

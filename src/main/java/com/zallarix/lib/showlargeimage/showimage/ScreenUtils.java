/*
 * Reads the screen size and converts dp to pixels from the system display metrics, not an
 * activity's.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.res.Resources;
import android.util.TypedValue;

class ScreenUtils {
    static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Truncates: 8 dp at density 2.0 gives 16 px, and 1.5 dp at density 1.5 gives 2 (2.25 cut
     * down).
     */
    static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}

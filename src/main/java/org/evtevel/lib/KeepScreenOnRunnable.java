/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the activity's window, choosing by the boolean fixed at
 * construction.
 */
package org.evtevel.lib;

import android.view.WindowManager;

/**
 * Keeps the screen on, or lets it turn off again (Cocos2dxHelper.setKeepScreenOn).
 */
class KeepScreenOnRunnable implements Runnable {
    final Cocos2dxActivity activity;
    final boolean keepScreenOn;

    KeepScreenOnRunnable(Cocos2dxActivity activity, boolean keepScreenOn) {
        this.activity = activity;
        this.keepScreenOn = keepScreenOn;
    }

    public void run() {
        // The flag works only while this window is visible; it does not change any system setting.
        if (this.keepScreenOn)
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

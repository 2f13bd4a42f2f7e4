/*
 * Copies the window attributes, changes only screenBrightness and sets them back; 0.5, for
 * example, gives half brightness for this window only.
 */
package org.evtevel.lib;

import android.view.WindowManager;

/**
 * Sets the window brightness, 0..1 (a negative value gives the system setting back).
 */
class ScreenBrightnessRunnable implements Runnable {
    final float brightness;

    ScreenBrightnessRunnable(float brightness) {
        this.brightness = brightness;
    }

    public void run() {
        WindowManager.LayoutParams lp = Cocos2dxHelper.getActivity().getWindow().getAttributes();
        lp.screenBrightness = this.brightness;
        Cocos2dxHelper.getActivity().getWindow().setAttributes(lp);
    }
}

/*
 * One instance per button, fixed to that button's index; onClick ignores which and queues this
 * same object through runOnGLThread, where run makes the native call.
 */
package org.evtevel.lib;

import android.content.DialogInterface;

/**
 * Reports the pressed alert-view button's index to native code on the GL thread.
 */
class AlertButtonListener implements DialogInterface.OnClickListener, Runnable {
    final int index;

    AlertButtonListener(int index) {
        this.index = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        Cocos2dxHelper.runOnGLThread(this);
    }

    public void run() {
        Cocos2dxHelper.nativeAlertViewOnClick(this.index);
    }
}

/*
 * Stops and forgets the shared recorder; when none is set, it reports a failed stop to native code
 * itself.
 */
package org.evtevel.lib;

class ScreenRecordStopRunnable implements Runnable {

    ScreenRecordStopRunnable() {
    }

    public void run() {
        if (Cocos2dxHelper.mScreenRecorder != null) {
            Cocos2dxHelper.mScreenRecorder.stop();
            Cocos2dxHelper.mScreenRecorder = null;
        } else {
            Cocos2dxHelper.nativeStopRecordCallback(false, "", "Error:no recording in progress!");
        }
    }
}

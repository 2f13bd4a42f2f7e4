/*
 * Holds the recording options from the game. When run, it replaces the shared
 * Cocos2dxHelper.mScreenRecorder with a new ScreenRecorder built from them. audioEnabled arrives
 * as an int, and any nonzero value turns the microphone on. Recording starts only after the
 * capture request is answered.
 */
package org.evtevel.lib;

class ScreenRecordStartRunnable implements Runnable {
    final String fileName;
    final int audioEnabled;
    final float durationMax;
    final boolean dataPreview;
    final float bps;
    final float frameRate;
    final boolean beep;

    ScreenRecordStartRunnable(String fileName, int audioEnabled, float durationMax, boolean dataPreview, float bps, float frameRate, boolean beep) {
        this.fileName = fileName;
        this.audioEnabled = audioEnabled;
        this.durationMax = durationMax;
        this.dataPreview = dataPreview;
        this.bps = bps;
        this.frameRate = frameRate;
        this.beep = beep;
    }

    /**
     * A recording already running is stopped (and reported) before the new one asks for capture.
     */
    public void run() {
        if (Cocos2dxHelper.mScreenRecorder != null) {
            Cocos2dxHelper.mScreenRecorder.stop();
        }
        // Kept in the shared field, so a later ScreenRecordStopRunnable finds this recorder.
        Cocos2dxHelper.mScreenRecorder = new ScreenRecorder(Cocos2dxHelper.activity, this.fileName, this.audioEnabled != 0,
                this.durationMax, this.bps, this.frameRate, this.beep);
        Cocos2dxHelper.mScreenRecorder.requestCapture();
    }
}

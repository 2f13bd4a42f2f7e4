/*
 * Carries one progress value and passes it to nativeDownloadOnProgress when run.
 */
package org.evtevel.lib;

class DownloadProgressRunnable implements Runnable {
    final float progress;

    DownloadProgressRunnable(float progress) {
        this.progress = progress;
    }

    public void run() {
        Cocos2dxHelper.nativeDownloadOnProgress(this.progress);
    }
}

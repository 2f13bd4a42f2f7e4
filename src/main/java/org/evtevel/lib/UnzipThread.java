/*
 * Extracts a zip into a folder through DyUtility.unZipFile on a worker thread, passing isOverlay
 * along. It then tells the native side: a final progress of 1.0 on success only, then the finish
 * callback with the folder, or with an "error:" message naming the zip.
 */
package org.evtevel.lib;

import com.evtevel.extend.DyUtility;

/**
 * Unzips on its own thread; progress and the result reach the game on the GL thread's callbacks.
 */
class UnzipThread extends Thread {
    final String srcZip;
    final String dstDir;
    final boolean isOverlay;

    UnzipThread(String srcZip, String dstDir, boolean isOverlay) {
        this.srcZip = srcZip;
        this.dstDir = dstDir;
        this.isOverlay = isOverlay;
    }

    public void run() {
        boolean bSuccess = DyUtility.unZipFile(this.srcZip, this.dstDir, this.isOverlay, true, true);
        if (bSuccess) {
            Cocos2dxHelper.nativeUnzipProgressCallback(1.0f);
        }
        Cocos2dxHelper.nativeUnzipFinishCallback(bSuccess, bSuccess ? this.dstDir : "error:unzip failed:" + this.srcZip);
    }
}

/*
 * Carries one failed download's file name, error text and error code, and passes them unchanged to
 * nativeDownloadFailedOne when run.
 */
package org.evtevel.lib;

class DownloadFailRunnable implements Runnable {
    final String fileName;
    final String errorMsg;
    final int errorCode;

    DownloadFailRunnable(String fileName, String errorMsg, int errorCode) {
        this.fileName = fileName;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public void run() {
        Cocos2dxHelper.nativeDownloadFailedOne(this.fileName, this.errorMsg, this.errorCode);
    }
}

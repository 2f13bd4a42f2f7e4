/*
 * Carries one downloaded file's name to nativeDownloadSuccessOne when run.
 */
package org.evtevel.lib;

class DownloadSuccessRunnable implements Runnable {
    final String fileName;

    DownloadSuccessRunnable(String fileName) {
        this.fileName = fileName;
    }

    public void run() {
        Cocos2dxHelper.nativeDownloadSuccessOne(this.fileName);
    }
}

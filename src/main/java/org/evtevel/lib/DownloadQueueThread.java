/*
 * Runs downloadByQueueInternal on its own thread, with the URL list, destination directory and
 * file names passed in unchanged.
 */
package org.evtevel.lib;

class DownloadQueueThread extends Thread {
    final String[] urlList;
    final String dstDir;
    final String[] fileNameList;

    DownloadQueueThread(String[] urlList, String dstDir, String[] fileNameList) {
        this.urlList = urlList;
        this.dstDir = dstDir;
        this.fileNameList = fileNameList;
    }

    public void run() {
        Cocos2dxHelper.downloadByQueueInternal(this.urlList, this.dstDir, this.fileNameList);
    }
}

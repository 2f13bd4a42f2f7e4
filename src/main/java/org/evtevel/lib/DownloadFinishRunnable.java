/*
 * When run, tells native code that the whole download queue has finished.
 */
package org.evtevel.lib;

class DownloadFinishRunnable implements Runnable {
    public void run() {
        Cocos2dxHelper.nativeAllDownloadQueueFinished();
    }
}

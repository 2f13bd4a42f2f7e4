/*
 * Carries one page result to native code on the GL thread, always with id 0.
 */
package org.evtevel.lib;

class PageFinishedTask implements Runnable {
    final boolean success;
    final String url;

    PageFinishedTask(boolean success, String url) {
        this.success = success;
        this.url = url;
    }

    public void run() {
        Cocos2dxHelper.nativeOnPageFinishedCallback(this.success, 0, this.url);
    }
}

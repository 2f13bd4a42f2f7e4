/*
 * Runnable that calls nativeAppMemoryWarning when run; the stored activity is never read.
 */
package org.evtevel.lib;

class MemoryWarningTask implements Runnable {
    final Cocos2dxActivity activity;

    MemoryWarningTask(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Cocos2dxHelper.nativeAppMemoryWarning();
    }
}

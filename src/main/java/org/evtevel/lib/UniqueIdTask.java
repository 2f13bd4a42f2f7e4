/*
 * Runnable that calls nativeGetUniqueIdCallback with the success flag and ID it was given; the
 * stored activity is never read.
 */
package org.evtevel.lib;

class UniqueIdTask implements Runnable {
    final Cocos2dxActivity activity;
    final boolean success;
    final String uniqueId;

    UniqueIdTask(Cocos2dxActivity activity, boolean success, String uniqueId) {
        this.activity = activity;
        this.success = success;
        this.uniqueId = uniqueId;
    }

    public void run() {
        Cocos2dxHelper.nativeGetUniqueIdCallback(this.success, this.uniqueId);
    }
}

/*
 * Runnable posted by BatteryReceiver; it calls nativeOnSpecificStateChanged(3), and its receiver
 * field is never read.
 */
package org.evtevel.lib;

class BatteryStateTask implements Runnable {
    final BatteryReceiver receiver;

    BatteryStateTask(BatteryReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        Cocos2dxHelper.nativeOnSpecificStateChanged(3);
    }
}

/*
 * Ignores broadcasts whose apppacket extra differs from this package's name. For a match, it
 * queues a UniqueIdTask on the GL thread, with success meaning code 0 (a missing code reads as -1)
 * and a null msg turned into an empty string.
 */
package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the device id fetch result for this package, hands it to the game and unregisters itself.
 */
class DeviceInfoReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    DeviceInfoReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!this.activity.getPackageName().equals(intent.getStringExtra("apppacket")))
            return;
        int code = intent.getIntExtra("code", -1);
        String msg = intent.getStringExtra("msg");
        this.activity.runOnGLThread(new UniqueIdTask(this.activity, code == 0, msg == null ? "" : msg));
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is no longer
            // registered, and that exception is swallowed here.
            this.activity.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
        }
    }
}

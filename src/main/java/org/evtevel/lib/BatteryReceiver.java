/*
 * Receives battery broadcasts and stores a charge fraction and a state code in static fields of
 * Cocos2dxActivity. Once the native library has loaded, it also posts a BatteryStateTask to the GL
 * thread so the engine learns of the change.
 */
package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zallarix.plugin.PluginWrapper;

class BatteryReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    BatteryReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent batteryStatus) {
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        int status = batteryStatus.getIntExtra("status", -1);
        float percent = -1.0F;
        // The level is stored as a fraction: level 45 with scale 100 gives 0.45. A missing extra
        // or a zero scale leaves -1.
        if(level >= 0 && scale > 0) {
            percent = (float)level / scale;
        }

        // Map the battery status extra to the engine's battery state code
        int state;
        // Charging gives 2, discharging and not charging 1, full 3, and anything else 0.
        switch(status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                state = 2;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                state = 1;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                state = 3;
                break;
            default:
                state = 0;
                break;
        }

        Cocos2dxActivity.sBatteryStatus = state;
        Cocos2dxActivity.sBatteryLevel = percent;
        // Before the native library loads, only the static fields change and the engine is not
        // called.
        if(Cocos2dxActivity.isNativeLibHasLoaded) {
            PluginWrapper.runOnGLThread(new BatteryStateTask(this));
        }

    }
}

package org.evtevel.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.plugin.PluginWrapper;

class BatteryReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;

    BatteryReceiver(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    /**
     * Missing extras default to -1. The percent stays -1 unless level >= 0 and scale > 0, which
     * also prevents division by zero. For example, level 45 with scale 100 gives 0.45.
     */
    public void onReceive(Context context, Intent batteryStatus) {
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        int status = batteryStatus.getIntExtra("status", -1);
        float percent = -1.0F;
        if(level >= 0 && scale > 0) {
            percent = (float)level / (float)scale;
        }

        // Map the battery status extra to the engine's battery state code
        int state;
        // BatteryManager status 2 is charging, 3 and 4 are discharging and not charging, 5 is
        // full, and anything else maps to 0.
        switch(status) {
            case 2:
                state = 2;
                break;
            case 3:
            case 4:
                state = 1;
                break;
            case 5:
                state = 3;
                break;
            default:
                state = 0;
                break;
        }

        Cocos2dxActivity.sBatteryStatus = state;
        Cocos2dxActivity.sBatteryLevel = percent;
        // The native call is queued only after the library is loaded; the static fields are
        // updated in either case.
        if(Cocos2dxActivity.isNativeLibHasLoaded) {
            PluginWrapper.runOnGLThread(new BatteryStateTask(this));
        }

    }
}

/*
 * Lists up to 200 running services through the activity's ActivityManager on a worker thread and
 * passes their class names, joined by ';', to the native callback. Any exception swaps the list
 * for an "error:" message and reports failure.
 */
package org.evtevel.lib;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Collects the names of the running services (joined by ';') for the game.
 */
class ServiceNamesThread extends Thread {
    public void run() {
        String names = "";
        boolean bSuccess = false;
        try {
            ActivityManager am = (ActivityManager) Cocos2dxHelper.activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
            for (ActivityManager.RunningServiceInfo info : services) {
                // The separator goes only between names, so a single service gives no ';'.
                if (names.length() > 0)
                    names += ";";
                names += info.service.getClassName();
            }
            bSuccess = true;
        } catch (Exception e) {
            names = "error:" + e.getMessage();
        }
        Cocos2dxHelper.nativeGetServiceNamesCallback(bSuccess, names);
    }
}

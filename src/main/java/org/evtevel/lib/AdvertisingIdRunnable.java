/*
 * Queries the advertising id and falls back to an empty string when the info or its id is null or
 * the lookup throws; it always reports through nativeGetAdvertisingIdCallback, with success
 * meaning a non-empty id.
 */
package org.evtevel.lib;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the advertising id off the main thread and hands it to the game.
 */
class AdvertisingIdRunnable implements Runnable {
    public void run() {
        String id = "";
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxHelper.activity);
            if (info != null && info.getId() != null)
                id = info.getId();
        } catch (Exception e) {
            Cocos2dxHelper.LogToEngine("getAdvertisingId error:" + e);
        }
        Cocos2dxHelper.nativeGetAdvertisingIdCallback(id.length() > 0, id);
    }
}

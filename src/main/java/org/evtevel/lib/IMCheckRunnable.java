/*
 * Keeps a first-check timestamp in the EnginePrefsFile preferences. Until the expiry window has
 * passed, each run resets the try counter and starts a verification with the stored values.
 */
package org.evtevel.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;

/**
 * While the IM account is unconfirmed: verifies it again with the values in misc ("name",
 * "server", "pass", "direct") until expireDay days have passed since the first unconfirmed check.
 */
class IMCheckRunnable implements Runnable {
    final Hashtable<String, String> misc;
    final float expireDay;

    IMCheckRunnable(Hashtable<String, String> misc, float expireDay) {
        this.misc = misc;
        this.expireDay = expireDay;
    }

    public void run() {
        SharedPreferences prefs = Cocos2dxHelper.activity.getSharedPreferences("EnginePrefsFile", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long first = prefs.getLong("im_check_time", 0);
        // A stored 0 means there is no timestamp yet. The first run saves now, so the window
        // starts then and later runs never move it.
        if (first == 0) {
            first = now;
            prefs.edit().putLong("im_check_time", first).commit();
        }
        // expireDay may be fractional: 1.5 gives 1.5 * 86400000 = 129600000 ms, a day and a half.
        if (now - first > (long) (this.expireDay * 86400000L)) {
            Cocos2dxHelper.LogToEngine("CheckIM:expired after " + this.expireDay + " days");
            return;
        }
        // Reset before each verification, so IMVerifyCallback starts its retries from zero.
        Cocos2dxHelper.g_checkIMTryCnt = 0;
        Cocos2dxHelper.VerifyIMAccount(this.misc.get("name"), this.misc.get("server"), this.misc.get("pass"), this.misc.get("direct"));
    }
}

// Stand-in for the AppsFlyer SDK: keeps the uninstall-tracking token it is given.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void updateServerUninstallToken(Context context, String token) {
        // Only kept here; the real SDK sends it to AppsFlyer.
        uninstallToken = token;
    }
}

/*
 * UI-thread task, posted by LocationHelper.checkGpsAuth when no provider is on, that opens the
 * system location source settings screen with request code 0.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.content.Intent;

final class OpenLocationSettingsTask implements Runnable {

    final Activity activity;

    OpenLocationSettingsTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent viewIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult( viewIntent, 0);
    }

}

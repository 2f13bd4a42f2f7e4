/*
 * Looks up the advertising ID in the background, saves it under "adsId" in the SDK's encrypted
 * preferences, and then hands it to the SDK's setRole on the UI thread. The lookup and storing
 * steps match the other advertising ID tasks; only the final call differs.
 */
package com.selrifen.v5;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * AsyncTask get Gg advertising id and call set role
 */
class AdsIdRoleTask extends AsyncTask<Void, Void, String> {
    final SelriFen sdk;

    AdsIdRoleTask(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    protected String doInBackground(Void... params) {

        // Stays null when any of the caught lookup exceptions is thrown.
        AdvertisingIdClient.Info adsIdInfo = null;

        try {
            adsIdInfo = AdvertisingIdClient
                    .getAdvertisingIdInfo(sdk.context);

        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Default when no ID is available: a null adsIdInfo makes getId() throw, so this value
        // reaches setRole and nothing is saved.
        String adsId = "";

        try {
            adsId = adsIdInfo.getId();
            sdk.encryptedPreferences.edit().putString("adsId", adsIdInfo.getId()).apply();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return adsId;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread with either the looked-up ID or "".
        sdk.setRole(result);
    }
}

/*
 * When run, logs an error-level message and then calls the SDK's initializeSDK.
 */
package com.selrifen.v5;

import android.util.Log;

class InitializeRunnable implements Runnable {
    final SelriFen sdk;

    InitializeRunnable(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        Log.e("GamotaSDKV5", "done sleeping...");
        sdk.initializeSDK();
    }
}

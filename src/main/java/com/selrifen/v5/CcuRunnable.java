/*
 * When run, asks the SDK to log CCU, but only while isAppIsInBackground reports the app in the
 * foreground.
 */
package com.selrifen.v5;

class CcuRunnable implements Runnable {
    final SelriFen sdk;

    CcuRunnable(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {

        if (!sdk.isAppIsInBackground(sdk.context)) {
            sdk.logCCU();
        }
    }
}

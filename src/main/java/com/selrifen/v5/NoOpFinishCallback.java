/*
 * Animation-finish callback with an empty body, for calls that require a FinishAnimationCallback
 * but need nothing done afterwards.
 */
package com.selrifen.v5;

import com.selrifen.v5.ui.niftynotification.FinishAnimationCallback;

class NoOpFinishCallback implements FinishAnimationCallback {
    final SelriFen sdk;

    NoOpFinishCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFinishAnimationCallback() {

    }
}

/*
 * Implemented by whoever must act after a banner animation completes; its single method takes no
 * arguments and returns nothing.
 */
package com.selrifen.v5.ui.niftynotification;

/**
 * Told when a notification banner has finished its animation.
 */
public interface FinishAnimationCallback {
    void onFinishAnimationCallback();
}

/*
 * Starts QRScanActivity for a result from Cocos2dxHelper.activity, so the scan answer arrives in
 * that activity's onActivityResult.
 */
package org.evtevel.lib;

import android.content.Intent;

/**
 * Opens the scanner; its answer comes back to the activity as request 103.
 */
class QRScanRunnable implements Runnable {

    QRScanRunnable() {
    }

    public void run() {
        Cocos2dxHelper.activity.startActivityForResult(new Intent(Cocos2dxHelper.activity, QRScanActivity.class), Cocos2dxActivity.SCANNING_REQUEST_CODE);
    }
}

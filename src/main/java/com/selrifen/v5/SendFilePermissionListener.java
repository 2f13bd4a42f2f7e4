/*
 * Dexter single-permission listener. Once the permission is granted, it sends the file at the
 * stored path through sendToMessenger. Denial and the rationale prompt are ignored, so in those
 * cases no send happens.
 */
package com.selrifen.v5;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class SendFilePermissionListener implements PermissionListener {
    final SelriFen sdk;
    /**
     * Captured when the permission request is made and used unchanged when the grant arrives.
     */
    private final String filePath;

    SendFilePermissionListener(SelriFen sdk, String filePath) {
        this.sdk = sdk;
        this.filePath = filePath;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        sdk.sendToMessenger(filePath);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {

    }
}

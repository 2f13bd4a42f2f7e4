/*
 * Listener for an alert dialog's OK button. Pressing it confirms the stored JsResult, so the
 * page's script continues past its alert call.
 */
package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    final DYWebChromeClient owner;

    final JsResult result;

    JsAlertOkListener(DYWebChromeClient chromeClient,JsResult result) {
        owner = chromeClient;

        this.result = result;
    }

    public void onClick(DialogInterface  dialog, int which ){
        result.confirm();
    }

}

/*
 * Listener for a confirm dialog's OK button. Pressing it confirms the stored JsResult, so the
 * page's confirm call returns true.
 */
package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final DYWebChromeClient owner;

    final JsResult result;

    JsConfirmOkListener(DYWebChromeClient chromeClient,JsResult result) {
        owner = chromeClient;

        this.result = result;
    }

    public void onClick(DialogInterface  dialog, int which ){
        result.confirm();
    }
}

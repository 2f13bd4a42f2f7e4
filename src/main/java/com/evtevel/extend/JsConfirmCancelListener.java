package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final DYWebChromeClient owner;

    final JsResult result;

    JsConfirmCancelListener(DYWebChromeClient chromeClient,JsResult r) {
        owner = chromeClient;

        result = r;
    }

    public void onClick(DialogInterface  dialog, int which ){
        result.cancel();
    }
}

package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    final DYWebChromeClient owner;

    final JsResult result;

    JsAlertOkListener(DYWebChromeClient chromeClient,JsResult r) {
        owner = chromeClient;

        result = r;
    }

    public void onClick(DialogInterface  dialog, int which ){
        result.confirm();
    }

}

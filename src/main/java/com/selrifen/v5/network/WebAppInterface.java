/*
 * Bridges page JavaScript in a WebView to a GMOWebAppCallback: each exposed method forwards to the
 * listener given at construction and does nothing if that listener is null.
 */
package com.selrifen.v5.network;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.selrifen.v5.GMOWebAppCallback;

public class WebAppInterface {
    Context mContext;
    private GMOWebAppCallback webAppCallback;


    public WebAppInterface(Context context, GMOWebAppCallback listener) {
        this.mContext = context;
        this.webAppCallback = listener;
    }

    /**
     * The WebView calls this on a background thread, not the UI thread.
     */
    @JavascriptInterface
    public void GGPayment(String package_id) {
        if (webAppCallback != null) {
            webAppCallback.onInappBilling(package_id);
        }
    }

    @JavascriptInterface
    public void logout(String message) {
        if (webAppCallback != null) {
            webAppCallback.onLogout();
        }
    }
}

/*
 * Keeps every link inside this WebView. Each requested URL is loaded in place, and returning true
 * stops any other app from handling it.
 */
package com.evtevel.extend;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DYWebViewClient extends WebViewClient {
    final DYWebBrowserActivity activity;


    DYWebViewClient(DYWebBrowserActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

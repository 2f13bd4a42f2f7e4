/*
 * Runs a javascript: URL in the given web view; JsBridgeHelper posts it so that loadUrl runs on
 * the main thread.
 */
package com.evtevel.extend;

import android.webkit.WebView;

class JsLoadTask implements Runnable {
    final WebView webView;
    final String url;

    JsLoadTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public void run() {
        this.webView.loadUrl(this.url);
    }
}

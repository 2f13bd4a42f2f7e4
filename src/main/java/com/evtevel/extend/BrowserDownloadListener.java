/*
 * Download requests from the web view are not fetched in-app: only the URL goes to
 * Cocos2dxHelper.openURL, and the user agent, headers, MIME type and length are ignored.
 */
package com.evtevel.extend;

import android.webkit.DownloadListener;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * A download link in the in-app browser is handed to the system browser.
 */
class BrowserDownloadListener implements DownloadListener {
    final DYWebBrowserActivity activity;

    BrowserDownloadListener(DYWebBrowserActivity activity) {
        this.activity = activity;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Cocos2dxHelper.openURL(url);
    }
}

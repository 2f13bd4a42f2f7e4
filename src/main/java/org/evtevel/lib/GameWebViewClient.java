/*
 * Tracks whether a load hit an error between onPageStarted and onPageFinished, then posts that
 * outcome with the URL to the GL thread.
 */
package org.evtevel.lib;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports each finished page of the web view over the game (id 0) to native code.
 */
class GameWebViewClient extends WebViewClient {
    private boolean failed = false;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset on each start, so an error on an earlier page does not mark this one as failed.
        this.failed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.failed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Cocos2dxHelper.runOnGLThread(new PageFinishedTask(!this.failed, url));
    }
}

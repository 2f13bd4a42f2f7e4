/*
 * Intercepts JavaScript alerts from the overlay web view. A message starting with android-file
 * becomes a native file pick, and any other alert gets the default handling.
 */
package org.evtevel.lib;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtevel.extend.FileChooserHandler;

/**
 * The web view over the game asks for a file with alert("android-file;<path>"), as the in-app
 * browser does; the activity hands the pick (request 100) to its fileChooser.
 */
class GameWebChromeClient extends WebChromeClient {
    final Cocos2dxActivity activity;

    GameWebChromeClient(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (message.startsWith("android-file")) {
            // Each request builds a new handler bound to the alerting view, replacing any earlier
            // one.
            this.activity.fileChooser = new FileChooserHandler(this.activity, view);
            // The text after the first semicolon is passed on; with no semicolon indexOf gives -1,
            // so the whole message is passed.
            this.activity.fileChooser.openChooser(message.substring(message.indexOf(";") + 1));
            // Confirming releases the page's blocked alert() call, and returning true suppresses
            // the default alert dialog.
            result.confirm();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }
}

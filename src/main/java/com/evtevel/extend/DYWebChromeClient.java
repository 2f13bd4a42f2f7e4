/*
 * Replaces the WebView's JavaScript alert and confirm popups with native dialogs titled by the
 * page origin, and copies page titles into the browser's title view. An alert whose text starts
 * with android-file opens a file chooser instead of a dialog. Each dialog settles its JsResult
 * through a listener when a button is pressed.
 */
package com.evtevel.extend;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URL;

class DYWebChromeClient extends WebChromeClient {

    final DYWebBrowserActivity activity;


    public DYWebChromeClient(DYWebBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    private String toDisplayOrigin(String urlString) {
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            if (host != null && ! TextUtils.isEmpty(host)) {
                urlString = url.getProtocol() + "://" + host;
            } else {
                if (urlString.startsWith("file:")) {
                    String filename = url.getFile();
                    if (filename != null && ! TextUtils.isEmpty(filename)) {
                        urlString = filename;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed URLs, do nothing
        }

        return urlString;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(message.startsWith("android-file")){
            // The path is everything after the first semicolon, so android-file;/img gives /img.
            // With no semicolon, indexOf returns -1 and the whole message is kept.
            String path = message.substring(message.indexOf(";") + 1);
            // Storing the handler on the activity lets its onActivityResult route the picker's
            // result to it.
            activity.fileChooser = new FileChooserHandler(activity,view);
            activity.fileChooser.openChooser(path);
            result.confirm();
        }else{
            String displayOrigin = toDisplayOrigin(url);

            // The dialog cannot be dismissed except by its button, so the JsResult is always
            // settled. Returning true stops the WebView from showing its own popup.
            new AlertDialog.Builder(activity)
                    .setTitle(displayOrigin)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,new JsAlertOkListener(this,result))
                    .setCancelable(false)
                    .create()
                    .show();
        }

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        String displayOrigin = toDisplayOrigin(url);

        new AlertDialog.Builder(activity)
                .setTitle(displayOrigin)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,new JsConfirmOkListener(this,result))
                .setNegativeButton(android.R.string.cancel,new JsConfirmCancelListener(this,result))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
        super.onReceivedTitle(view, title);
    }
}

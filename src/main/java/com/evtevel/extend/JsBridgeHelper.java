/*
 * One web view is held in a static field that every sender shares. setWebView must be called
 * before sendParamsToJS or callbackToJS can reach a page, and calls made before that are logged
 * and dropped.
 */
package com.evtevel.extend;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Talks with the page in the web view over the game. The page calls
 * DYJsBridge.sendToGame(type, callbackId, data), which reaches the game on the GL thread; the game
 * answers with the page's onGameParams(key, params) and onGameCallback(callbackId, data).
 */
public class JsBridgeHelper {
	public static final String JS_NAME = "DYJsBridge";

	private static WebView sWebView = null;

	public static WebView getWebView() {
		return sWebView;
	}

	public static void setWebView(WebView webView) {
		if (webView != null)
			webView.addJavascriptInterface(new JsBridgeHelper(), JS_NAME);
		sWebView = webView;
	}

	public static void sendParamsToJS(String key, String params) {
		callJS(sWebView, "onGameParams", quote(key) + "," + quote(params));
	}

	public static void callbackToJS(int callbackId, String data) {
		callJS(sWebView, "onGameCallback", callbackId + "," + quote(data));
	}

	static String quote(String s) {
		// JSONObject.quote adds the quotes and escapes, so text containing quotes or newlines
		// stays one JavaScript string argument; null becomes "".
		return JSONObject.quote(s == null ? "" : s);
	}

	/** Calls function(args) in the page, on the main thread; nothing when there is no page. */
	static void callJS(WebView webView, String function, String args) {
		if (webView == null) {
			Cocos2dxHelper.LogToEngine("JsBridgeHelper->" + function + ": no web view");
			return;
		}
		webView.post(new JsLoadTask(webView, "javascript:" + function + "(" + args + ")"));
	}

	@JavascriptInterface
	public void sendToGame(int type, int callbackId, String data) {
		Cocos2dxHelper.runOnGLThread(new JsDataTask(type, callbackId, data));
	}
}

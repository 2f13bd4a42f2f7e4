/*
 * Bound to the main looper, so every message is handled on the UI thread whatever thread sent it.
 * handleMessage dispatches on msg.what and reads its input from msg.obj, msg.arg1 or the data
 * Bundle, depending on the job. The overlay web view is shared through JsBridgeHelper: openWebView
 * creates or reuses it, code 11 moves it and closeWebView detaches and destroys it. All three work
 * on this activity's overlay layout. Unknown codes go to the base Handler.
 */
package org.evtevel.lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evtevel.extend.DYWebBrowserActivity;
import com.evtevel.extend.JsBridgeHelper;

/**
 * Runs the UI jobs that Cocos2dxActivity sends (from the GL thread) on the main thread:
 * 1/2 dialog (2 ends the game on OK), 3 text input, 4 open a URL, 5/6 in-app browser, 7 alert
 * view, 8 a settings screen, 9/10/11 open, close or move the web view over the game.
 */
class MessageHandler extends Handler {
	final Cocos2dxActivity activity;

	MessageHandler(Cocos2dxActivity activity) {
		// Passing the main looper explicitly means the thread that builds this handler does not
		// matter.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			// For codes 1 and 2, msg.obj must be a DialogData; code 2 makes the dialog exit on OK
			// and not cancelable.
			showDialog((DialogData) msg.obj, msg.what == 2);
			break;
		case 3: {
			Bundle b = msg.getData();
			// The bundle keys must match what the sender stored; a missing int key reads as 0.
			new TextInputDialog(this.activity, b.getString("title"), b.getString("content"), b.getInt("type"),
					b.getInt("caps"), b.getInt("action"), b.getInt("maxLength")).show();
			break;
		}
		case 4:
			startView((String) msg.obj);
			break;
		case 5:
		case 6: {
			Intent intent = new Intent(this.activity, DYWebBrowserActivity.class);
			// Codes 5 and 6 take the same path, and the whole bundle is forwarded to the browser
			// activity as extras.
			intent.putExtras(msg.getData());
			this.activity.startActivity(intent);
			break;
		}
		case 7:
			showAlertView((AlertViewData) msg.obj);
			break;
		case 8:
			openSetting(msg.arg1);
			break;
		case 9:
			openWebView(msg.getData());
			break;
		case 10:
			closeWebView();
			break;
		case 11:
			// A move request with no web view open is ignored.
			if (JsBridgeHelper.getWebView() != null)
				JsBridgeHelper.getWebView().setLayoutParams(layoutParams(msg.getData()));
			break;
		default:
			super.handleMessage(msg);
		}
	}

	private void showDialog(DialogData data, boolean exitAfter) {
		// An exit dialog cannot be dismissed with Back or by tapping outside, so OK is the only
		// way out of it.
		AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle(data.title).setMessage(data.message)
				.setPositiveButton(StringIds.dialog_confirm,
						exitAfter ? new ExitClickListener() : new NoOpClickListener(this.activity))
				.setCancelable(!exitAfter).create();
		dialog.show();
	}

	private void showAlertView(AlertViewData data) {
		// Up to three buttons: the first is the positive one, the second the negative, the third the
		// neutral; each reports its index in data.buttons. Without buttons an OK button reports 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(data.title)
				.setMessage(data.message).setCancelable(data.cancelable);
		String[] buttons = data.buttons;
		// A null or empty button list becomes a single confirm button, so the dialog always has at
		// least one; names past the third are dropped.
		if (buttons == null || buttons.length == 0)
			buttons = new String[] { this.activity.getString(StringIds.dialog_confirm) };
		if (buttons.length > 0)
			builder.setPositiveButton(buttons[0], new AlertButtonListener(0));
		if (buttons.length > 1)
			builder.setNegativeButton(buttons[1], new AlertButtonListener(1));
		if (buttons.length > 2)
			builder.setNeutralButton(buttons[2], new AlertButtonListener(2));
		builder.create().show();
	}

	private void startView(String url) {
		// A null or empty URL is logged and dropped, and no intent is started.
		if (url == null || url.length() == 0) {
			Log.e("Engine Debug", "openURL: empty url");
			return;
		}
		try {
			// A URL that no installed app can handle is logged instead of being thrown to the
			// caller.
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.e("Engine Debug", "openURL: no activity for " + url);
		}
	}

	/** 1 network, 2 location, 3 this app's details; any other type the main settings screen. */
	private void openSetting(int type) {
		Intent intent;
		switch (type) {
		case 1:
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			break;
		case 2:
			intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			break;
		case 3:
			// The package: URI points the details screen at this app's own package.
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", this.activity.getPackageName(), null));
			break;
		default:
			intent = new Intent(Settings.ACTION_SETTINGS);
		}
		try {
			this.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("Engine Debug", "openSetting: no settings screen for type " + type);
		}
	}

	private void openWebView(Bundle b) {
		WebView webView = JsBridgeHelper.getWebView();
		// A web view left from an earlier activity is replaced.
		if (webView == null || webView.getContext() != this.activity) {
			// JavaScript and DOM storage are turned on only when the view is created; a reused
			// view keeps its settings.
			webView = new WebView(this.activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(new GameWebViewClient());
			webView.setWebChromeClient(new GameWebChromeClient(this.activity));
			// Registered before it is added to the layout, so later 10 and 11 messages find it.
			JsBridgeHelper.setWebView(webView);
			this.activity.getOverlayLayout().addView(webView);
		}
		// Cache mode, colour, layout and URL are applied on every open, so reopening an existing
		// view reloads it with the new values.
		webView.getSettings().setCacheMode(b.getBoolean("useCache") ? WebSettings.LOAD_CACHE_ELSE_NETWORK
				: WebSettings.LOAD_NO_CACHE);
		// bgColor is an ARGB int; a missing key gives 0, which is fully transparent.
		webView.setBackgroundColor(b.getInt("bgColor"));
		webView.setLayoutParams(layoutParams(b));
		webView.loadUrl(b.getString("url"));
	}

	private void closeWebView() {
		WebView webView = JsBridgeHelper.getWebView();
		if (webView == null)
			return;
		// Cleared first, so later move messages find no view and do nothing.
		JsBridgeHelper.setWebView(null);
		this.activity.getOverlayLayout().removeView(webView);
		// After destroy the view cannot be used again; the next open creates a fresh one.
		webView.destroy();
	}

	/**
	 * Bundle floats are truncated toward zero: a width of 320.9 becomes 320 px and a posX of -0.5
	 * becomes 0. The margins place the view's top-left corner at posX, posY from the overlay's
	 * top-left.
	 */
	private static RelativeLayout.LayoutParams layoutParams(Bundle b) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) b.getFloat("width"),
				(int) b.getFloat("height"));
		lp.leftMargin = (int) b.getFloat("posX");
		lp.topMargin = (int) b.getFloat("posY");
		return lp;
	}
}

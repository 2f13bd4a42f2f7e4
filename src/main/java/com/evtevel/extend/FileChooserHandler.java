/*
 * Opens the system picker for any openable file and, when the activity passes the result back,
 * copies the chosen file to the path the page asked for. The path field carries that target from
 * openChooser to onActivityResult, so a second request made before the first returns overwrites
 * it.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.evtevel.lib.StringIds;

/**
 * A page's request for a file (alert "android-file;<path>"): the user picks one (request code 100),
 * it is copied to path, and the page is told through JsBridgeHelper (path, or "" when nothing was
 * copied).
 */
public class FileChooserHandler {
	public static final int REQUEST_CODE = 100;

	private final Activity activity;
	private final WebView webView;
	private String path = "";

	public FileChooserHandler(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void openChooser(String path) {
		this.path = path;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		this.activity.startActivityForResult(
				Intent.createChooser(intent, this.activity.getString(StringIds.title_choose_file)), REQUEST_CODE);
	}

	public void onActivityResult(int resultCode, Intent data) {
		String result = "";
		// A cancelled pick, a URI that gives no readable path and a failed copy all report an
		// empty string.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			String src = DyUtility.getPathFromUri(this.activity, data.getData());
			if (src.length() > 0 && DyUtility.copyFile(src, this.path))
				result = this.path;
		}
		JsBridgeHelper.callJS(this.webView, "onFileChosen", JsBridgeHelper.quote(result));
	}
}

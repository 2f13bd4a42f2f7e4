/*
 * Declares only signatures, with no implementation here: showing dialogs and alerts, opening URLs
 * and web views, text input, system settings, running work on the GL thread, passing back text
 * input results, requesting the device id and setting up assets.
 */
package org.evtevel.lib;

import android.content.res.AssetManager;

/**
 * What Cocos2dxHelper asks of the game activity. The UI jobs are handed to the activity's
 * MessageHandler; GL work runs on the GL thread.
 */
public interface EngineBridge {
	void showDialog(String title, String message, boolean exitAfter);

	void openURL(String url);

	void openUrlInApp(String url, float width, float height, boolean navBarOn, boolean toolBarOn, int origFPS,
			boolean simpleMode, boolean hideCloseBtn, boolean useCache);

	void openWebView(String url, float posX, float posY, float width, float height, int bgColor, boolean useCache);

	void changeWebViewRect(float x, float y, float w, float h);

	void closeWebView();

	void showAlertView(String title, String message, String[] buttons, boolean cancelable);

	void showEditTextDialog(String title, String content, int type, int caps, int action, int maxLength);

	void openSetting(int type);

	void runOnGLThread(Runnable runnable);

	/**
	 * Takes an EditTextResult, whose run hands the typed bytes to native code.
	 */
	void postEditTextResult(EditTextResult result);

	void getZallarixUniqueIdentifier();

	void initAssetManager(AssetManager mgr, String sdcardPath, String[] pathnameArrays, String pathname);
}

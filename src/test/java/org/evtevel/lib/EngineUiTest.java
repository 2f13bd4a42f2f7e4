/*
 * Drives the game's static UI helpers as native code would call them, then checks what reaches
 * Android through Robolectric's shadows: the dialogs shown, the activities and broadcasts started,
 * the web views placed and the scripts they load, and the native callbacks that TestGame.awaitCall
 * finds. Each test gets a freshly started game from startGame and calls a Cocos2dxHelper or
 * GameActivity static. It then calls TestGame.idle so the helper's queued work has run, and only
 * after that reads the result. The in-app browser tests build DYWebBrowserActivity from the
 * recorded intent themselves, because a recorded start does not launch it. Tests of the web view
 * over the game close it at the end, because JsBridgeHelper hands it out through a static getter.
 */
package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevel.extend.DYWebBrowserActivity;
import com.evtevel.extend.JsBridgeHelper;
import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.TestGame;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.Permission;

/** The game's UI jobs, run as the native game runs them: the static called after the start. */
@RunWith(RobolectricTestRunner.class)
public class EngineUiTest {
    /**
     * game is the activity TestGame.start returns, and app is the Robolectric application whose
     * shadow records the activities started and the intents broadcast.
     */
    private GameActivity game;
    private Application app;

    @Before
    public void startGame() {
        game = TestGame.start();
        app = RuntimeEnvironment.getApplication();
        // Drains every start the launch itself made, so nextStarted later returns only what a
        // test's own helper call started, or null when that call started nothing.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    private Intent nextStarted() {
        // Idles before reading, because the logAndDeliberateCrash test shows that a helper's work
        // runs inside TestGame.idle and not in the helper call itself.
        TestGame.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private AlertDialog latestAlert() {
        // Idles for the same reason as nextStarted; without it the latest dialog could still be
        // one from an earlier step.
        TestGame.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // dialogs

    @Test
    public void dialogAndExitEndsTheGameOnOk() {
        Cocos2dxHelper.showDialogAndExit("Error", "No space left");
        AlertDialog dialog = latestAlert();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("No space left", shadowOf(dialog).getMessage().toString());
        // A dialog that cannot be cancelled leaves OK as the only way out, and OK both reports
        // termination to native code and kills the process.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the call name up to its parenthesis is matched here, so the check holds whatever
        // arguments nativeAppWillTerminate gets.
        assertNotNull(TestGame.awaitCall("nativeAppWillTerminate("));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void alertViewReportsThePressedButtonsIndex() {
        Cocos2dxHelper.showAlertView("Quit?", "Leave the battle", new String[] {"Stay", "Leave"}, false);
        AlertDialog dialog = latestAlert();
        assertEquals("Leave the battle", shadowOf(dialog).getMessage().toString());
        // Button index 1 ("Leave") is placed on the negative button, so index 0 would be the
        // positive one; clicking it reports that index, 1, to native code.
        assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(TestGame.awaitCall("nativeAlertViewOnClick(1)"));
    }

    @Test
    public void alertWithoutButtonsGetsAnOkButtonReportingZero() {
        // With no titles given, a single confirm button is added and reports index 0; the last
        // argument true goes with a dialog that can be cancelled.
        Cocos2dxHelper.showAlertView("Notice", "Server restarts soon", new String[0], true);
        AlertDialog dialog = latestAlert();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(game.getString(StringIds.dialog_confirm),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button still exists but is GONE, so it takes no space and cannot be
        // pressed.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(TestGame.awaitCall("nativeAlertViewOnClick(0)"));
    }

    @Test
    public void shortcutIsOfferedOnceAndBroadcastOnYes() {
        GameActivity.createShortCut();
        AlertDialog dialog = latestAlert();
        assertEquals(game.getString(StringIds.title_add_shortcut), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        // Takes the last broadcast, since the launch may have sent others before it.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(game.getString(com.lanrivex.dreamworld.R.string.app_name),
                shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());

        // Counting the dialogs shown before and after the second call proves the offer is made
        // only once; a second dialog would raise the count.
        int shown = ShadowDialog.getShownDialogs().size();
        GameActivity.createShortCut();
        TestGame.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // text input

    @Test
    public void textInputDialogHandsTheTypedTextToTheGame() {
        Cocos2dxHelper.showEditTextDialog("Name", "Hero", 6, 1, 1, 12);
        TestGame.idle();
        // editText is reached directly, which works because this test is in the same package as
        // TextInputDialog.
        TextInputDialog dialog = (TextInputDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hero", dialog.editText.getText().toString());
        dialog.editText.setText("Hero of Dawn");
        // Pressing Done on the keyboard is enough: it dismisses the dialog and sends the edited
        // text, not the initial "Hero", to native code.
        dialog.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertNotNull(TestGame.awaitCall("nativeSetEditTextDialogResult(Hero of Dawn)"));
    }

    // open a URL in the system browser

    @Test
    public void openUrlStartsTheSystemBrowser() {
        // openURL returns true and hands the parsed URI to an ACTION_VIEW intent, leaving the
        // choice of app to the system.
        assertTrue(Cocos2dxHelper.openURL("https://example.com/news"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
    }

    @Test
    public void emptyUrlOpensNothing() {
        Cocos2dxHelper.openURL("");
        // An empty URL starts no activity; the return value is left unchecked.
        assertNull(nextStarted());
    }

    // in-app browser

    private DYWebBrowserActivity openBrowser(boolean bars, boolean simple) {
        // The URL has spaces in its path, query and fragment; each becomes %20 and the rest stays
        // as it is. For example, "a b?q=x y#top z" becomes "a%20b?q=x%20y#top%20z". bars is passed
        // for both bar arguments, and 30 comes back to native code when the browser closes.
        Cocos2dxHelper.openUrlInApp("https://example.com/a b?q=x y#top z", 800, 600, bars, bars, 30, simple, false, true);
        Intent intent = nextStarted();
        assertEquals(DYWebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/a%20b?q=x%20y#top%20z", intent.getStringExtra("url"));
        // The recorded intent is turned into a live activity here, with setup running it through
        // create, start and resume.
        return Robolectric.buildActivity(DYWebBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void inAppBrowserShowsThePageWithItsBarsAndClosesBackToTheGame() {
        DYWebBrowserActivity browser = openBrowser(true, false);
        WebView web = browser.findViewById(ViewIds.webshow);
        assertEquals("https://example.com/a%20b?q=x%20y#top%20z", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.findViewById(ViewIds.MyLayout_top).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(ViewIds.MyLayout_bottom).getVisibility());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News");
        // A title reported by the page replaces the text of the WebTitle view.
        assertEquals("News", ((TextView) browser.findViewById(ViewIds.WebTitle)).getText().toString());

        browser.findViewById(ViewIds.BrowserBtn).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        RelativeLayout bg = browser.findViewById(ViewIds.RelativeLayout_bg);
        // The close button is found as the last child of the background layout, so adding a view
        // after it would make this click hit something else. Closing finishes the browser and
        // sends 30, the value given to openUrlInApp, back to native code.
        bg.getChildAt(bg.getChildCount() - 1).performClick();
        assertTrue(browser.isFinishing());
        assertNotNull(TestGame.awaitCall("nativeWebBrowserCloseClick(30)"));
    }

    @Test
    public void simpleBrowserWithTheBarsHidden() {
        DYWebBrowserActivity browser = openBrowser(false, true);
        // With both bar arguments false, the top and bottom bars are GONE.
        assertEquals(View.GONE, browser.findViewById(ViewIds.MyLayout_top).getVisibility());
        assertEquals(View.GONE, browser.findViewById(ViewIds.MyLayout_bottom).getVisibility());
    }

    @Test
    public void browserJsDialogsAnswerThePage() {
        DYWebBrowserActivity browser = openBrowser(true, false);
        WebView web = browser.findViewById(ViewIds.webshow);
        // A JsResult with a no-op receiver is enough here, because only its shadow state and
        // getResult are read.
        JsResult confirm = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "https://example.com/x", "Buy?", confirm);
        AlertDialog dialog = latestAlert();
        assertEquals("Buy?", shadowOf(dialog).getMessage().toString());
        assertEquals("https://example.com", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestGame.idle();
        // The negative button cancels the confirm, so the page sees false.
        assertTrue(((ShadowJsResult) Shadow.extract(confirm)).wasCancelled());

        JsResult alert = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://example.com/x", "Saved", alert);
        dialog = latestAlert();
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        // The positive button of an alert confirms its result.
        assertTrue(alert.getResult());
    }

    @Test
    public void browserFileHookCopiesThePickedFileAndTellsThePage() throws Exception {
        DYWebBrowserActivity browser = openBrowser(true, false);
        WebView web = browser.findViewById(ViewIds.webshow);
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/17");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("png".getBytes()));
        File dest = new File(browser.getFilesDir(), "upload.png");

        // An alert whose message is "android-file;" followed by a path opens a chooser for a
        // result instead of a dialog, and the text after the semicolon is where the picked file is
        // copied.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://example.com/x", "android-file;" + dest, new JsResult(r -> { }));
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // -1 is RESULT_OK. The three bytes of "png" are copied to dest, and the page gets its
        // JSON-quoted path through onFileChosen.
        shadowOf(browser).receiveResult(chooser, -1, new Intent().setData(picked));
        TestGame.idle();
        assertEquals(3, dest.length());
        assertEquals("javascript:onFileChosen(" + JSONObject.quote(dest.getPath()) + ")", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://example.com/x", "android-file;" + dest, new JsResult(r -> { }));
        chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        // 0 is RESULT_CANCELED with no data; nothing is copied, and the page is told with an empty
        // string rather than left waiting.
        shadowOf(browser).receiveResult(chooser, 0, null);
        TestGame.idle();
        assertEquals("javascript:onFileChosen(\"\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void browserDownloadGoesToTheSystemBrowser() {
        DYWebBrowserActivity browser = openBrowser(true, false);
        WebView web = browser.findViewById(ViewIds.webshow);
        // A download is not handled in the web view; its URL goes to the system browser.
        shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/f.zip", "", "", "application/zip", 10);
        assertEquals(Uri.parse("https://example.com/f.zip"), nextStarted().getData());
    }

    // web view over the game

    @Test
    public void webViewOverTheGameTalksWithThePage() {
        // The arguments are the URL, left 10, top 20, width 300, height 200, then red 255, green
        // 0, blue 0 and alpha 128. The colour is read back as Color.argb(128, 255, 0, 0), so alpha
        // comes last in the call but first in argb.
        Cocos2dxHelper.openWebView("https://example.com/board", 10, 20, 300, 200, 255, 0, 0, 128, false);
        TestGame.idle();
        WebView web = JsBridgeHelper.getWebView();
        assertSame(game.getOverlayLayout(), web.getParent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(300, lp.width);
        assertEquals(200, lp.height);
        assertEquals(Color.argb(128, 255, 0, 0), shadowOf(web).getBackgroundColor());
        assertEquals("https://example.com/board", shadowOf(web).getLastLoadedUrl());

        // A second open reuses the web view; its page's end reaches the game.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        Cocos2dxHelper.openWebView("https://example.com/rank", 10, 20, 300, 200, 255, 0, 0, 128, true);
        TestGame.idle();
        assertSame(web, JsBridgeHelper.getWebView());
        // One child only: the second open loaded the new URL into the same view and did not add
        // another.
        assertEquals(1, game.getOverlayLayout().getChildCount());
        assertNotNull(TestGame.awaitCall("nativeOnPageFinishedCallback(true, 0, https://example.com/rank)"));

        // Resizing only rewrites the margins and size of the same layout params.
        Cocos2dxHelper.changeWebViewRect(1, 2, 30, 40);
        TestGame.idle();
        lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
        assertEquals(1, lp.leftMargin);
        assertEquals(2, lp.topMargin);
        assertEquals(30, lp.width);
        assertEquals(40, lp.height);

        Cocos2dxHelper.sendParamsToJS("user", "{\"id\":1}");
        TestGame.idle();
        // Both arguments are quoted as JSON strings, so the quotes inside {"id":1} are escaped
        // before the script runs.
        assertEquals("javascript:onGameParams(\"user\",\"{\\\"id\\\":1}\")", shadowOf(web).getLastLoadedUrl());
        Cocos2dxHelper.callbackToJS(3, "ok");
        TestGame.idle();
        // The callback id stays a bare number and only the text is quoted.
        assertEquals("javascript:onGameCallback(3,\"ok\")", shadowOf(web).getLastLoadedUrl());

        ((JsBridgeHelper) shadowOf(web).getJavascriptInterface(JsBridgeHelper.JS_NAME)).sendToGame(2, 3, "buy");
        // The bridge object the page sees under JS_NAME passes its three arguments unchanged to
        // nativeJsSendDataToPython.
        assertNotNull(TestGame.awaitCall("nativeJsSendDataToPython(2, 3, buy)"));

        Cocos2dxHelper.closeWebView();
        TestGame.idle();
        // Closing removes the view from the overlay and clears the static getter, so later calls
        // find no web view.
        assertNull(JsBridgeHelper.getWebView());
        assertEquals(0, game.getOverlayLayout().getChildCount());
        Cocos2dxHelper.sendParamsToJS("user", "{}");
        // A call with no web view does not throw; it logs to the engine instead.
        assertNotNull(TestGame.awaitCall("nativeLogToEngine(JsBridgeHelper->onGameParams: no web view)"));
    }

    @Test
    public void webViewOverTheGameAsksTheGameActivityForAFile() throws Exception {
        Cocos2dxHelper.openWebView("https://example.com/board", 0, 0, 100, 100, 0, 0, 0, 0, false);
        TestGame.idle();
        WebView web = JsBridgeHelper.getWebView();
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("jpg".getBytes()));
        File dest = new File(game.getFilesDir(), "share.jpg");

        // The file hook works here too, but the chooser is started from the game activity, so its
        // result must be delivered to the game and not to a browser.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://example.com/board", "android-file;" + dest, new JsResult(r -> { }));
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(chooser, -1, new Intent().setData(picked));
        TestGame.idle();
        assertEquals(3, dest.length());
        assertEquals("javascript:onFileChosen(" + JSONObject.quote(dest.getPath()) + ")", shadowOf(web).getLastLoadedUrl());
        // Closed at the end so that the statically held web view does not carry into the next
        // test.
        Cocos2dxHelper.closeWebView();
        TestGame.idle();
    }

    // screen and volume

    @Test
    public void screenBrightnessVolumeAndKeepScreenOn() {
        Cocos2dxHelper.setScreenBrightness(0.3f);
        TestGame.idle();
        // Brightness is read back only after idle, because it is applied through the window.
        assertEquals(0.3f, Cocos2dxHelper.getScreenBrightness(), 0.0001f);

        Cocos2dxHelper.setDeviceVolume(0.4f);
        // Volume is read back at once, with no idle needed between set and get.
        assertEquals(0.4f, Cocos2dxHelper.getDeviceVolume(), 0.0001f);

        Cocos2dxHelper.setKeepScreenOn(true);
        TestGame.idle();
        // Keep-screen-on is the window's FLAG_KEEP_SCREEN_ON bit: true sets it and false clears
        // it, and the other flags are left as they were.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Cocos2dxHelper.setKeepScreenOn(false);
        TestGame.idle();
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // settings

    @Test
    public void openSettingOpensTheScreenForItsType() {
        Cocos2dxHelper.openSetting(3);
        Intent details = nextStarted();
        // Type 3 opens this app's own details page, with the package named in a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.lanrivex.dreamworld"), details.getData());
        Cocos2dxHelper.openSetting(1);
        // Type 1 opens the wireless settings, and type 0 below opens the general settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
        Cocos2dxHelper.openSetting(0);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    // other apps

    @Test
    public void otherAppsAndApks() throws Exception {
        // The game's own package counts as installed, while an unknown package and an empty name
        // both give false.
        assertTrue(Cocos2dxHelper.checkIsAppInstalled("com.lanrivex.dreamworld"));
        assertFalse(Cocos2dxHelper.checkIsAppInstalled("com.example.absent"));
        assertFalse(Cocos2dxHelper.checkIsAppInstalled(""));

        Cocos2dxHelper.jumpToApp("com.lanrivex.dreamworld", "invite=42");
        Intent jump = nextStarted();
        assertEquals(GameActivity.class.getName(), jump.getComponent().getClassName());
        // Jumping to an installed app starts its launch activity; the data given becomes the
        // appData extra, and the caller's package becomes sourceApp.
        assertEquals("invite=42", jump.getStringExtra("appData"));
        assertEquals("com.lanrivex.dreamworld", jump.getStringExtra("sourceApp"));
        Cocos2dxHelper.jumpToApp("com.example.absent", "x");
        // An app that is not installed starts nothing.
        assertNull(nextStarted());

        File apk = new File(game.getFilesDir(), "update.apk");
        // The APK file must exist before installApk is called.
        assertTrue(apk.createNewFile());
        Cocos2dxHelper.installApk(apk.getPath());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through a content URI with a read grant, not as a file path, so the
        // installer can open it.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    // diagnostics, restart

    @Test
    public void logAndDeliberateCrash() {
        Cocos2dxHelper.LogToEngine("level 3 loaded");
        assertNotNull(TestGame.awaitCall("nativeLogToEngine(level 3 loaded)"));
        // The crash is thrown in queued work, so it surfaces from TestGame.idle as a
        // RuntimeException with the helper's name as its message.
        Cocos2dxHelper.testJavaEngineCrash();
        try {
            TestGame.idle();
            fail("no crash");
        } catch (RuntimeException e) {
            assertEquals("testJavaEngineCrash", e.getMessage());
        }
    }

    @Test
    public void restartSetsTheRelaunchAlarmAndEndsTheGame() {
        SecurityManager previous = System.getSecurityManager();
        // Permission checks are emptied so that only exit is blocked. Otherwise System.exit in the
        // restart would end the test JVM, and the blocked exit shows up as a SecurityException
        // instead.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        long before = System.currentTimeMillis();
        try {
            GameActivity.restartGameWithKillProcess(1.5f);
            TestGame.idle();
        } finally {
            // Restored in finally so that later tests run with the old security manager even if
            // the restart throws.
            System.setSecurityManager(previous);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // A delay of 1.5 is 1500 ms. The alarm must fall between the time taken before the call
        // plus 1500 and the time now plus 1500.
        assertTrue(alarm.triggerAtTime >= before + 1500 && alarm.triggerAtTime <= System.currentTimeMillis() + 1500);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(game.isFinishing());
        // The blocked exit is caught by the restart code and logged with the exit status it was
        // given, 0.
        assertNotNull(TestGame.awaitCall("nativeLogToEngine(Exception->restartGameWithKillProcess:exit 0)"));
    }
}

/*
 * Drives the SDK's overlay features under Robolectric against a local publisher server: the
 * floating button and its menu, the in-app browser with its page bridge and drawer, push
 * notifications and token registration, and the images file parser. Each test starts the server
 * with port 0, points the SDK's base-URL property at it and starts the test game, then acts
 * through the game's static helper calls, simulated touches and WebView callbacks. It checks the
 * intents, dialogs and game callbacks that result. Login, HTTP posts and the looper-pumping await
 * come from the payment test, and private widget state is read by reflection.
 */
package com.selrifen.v5;

import static com.selrifen.v5.SdkPaymentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.GamotaNativeHelper;
import com.lanrivex.dreamworld.TestGame;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.commons.StorageUtil;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.selrifen.v5.model.FloatMenuModel;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.network.WebAppInterface;
import com.selrifen.v5.service.PushHandler;
import com.selrifen.v5.service.PushRegister;
import com.selrifen.v5.ui.BrowserActivity;
import com.selrifen.v5.widget.FloatingActionMenu;
import com.selrifen.v5.widget.FloatingButton;
import com.selrifen.v5.widget.TrashView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import publisher.PublisherServer;

/** The floating button, the in-app browser and push jobs of the publisher SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkOverlayTest {
    private PublisherServer server;
    private GameActivity game;
    /**
     * Robolectric's application, whose shadow records every activity started from it; nextStarted
     * pops from that record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The property is set before TestGame.start, so the SDK the game brings up already
        // resolves its requests against this server.
        server = PublisherServer.start(0);
        System.setProperty(SelriFen.BASE_URL_SETTING, server.url());
        game = TestGame.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The SDK is ended while the server still answers, and the property is cleared last so no
        // later test inherits this server's URL.
        SdkAccountTest.endSdk();
        server.stop();
        System.clearProperty(SelriFen.BASE_URL_SETTING);
    }

    @Test
    public void floatingButtonFromServerMenuOpensItemsAndTrashHidesIt() throws Exception {
        // Three server items: two of type "pr" and one of type "ne", the last "pr" with an empty
        // link so it takes the no-link path checked below.
        server.setMenu(new JSONArray().put(menuItem("ne", "Events", server.url() + "events"))
                .put(menuItem("pr", "Profile", server.url() + "profile")).put(menuItem("pr", "Account", "")));
        FloatingButton button = showButton("floater01");
        // A private view inside the button, read by reflection because the widget exposes no
        // accessor.
        View fab = field(button, "floatingButton");
        assertEquals(View.VISIBLE, fab.getVisibility());

        // A tap opens the menu, which lets touches outside it through: the server's list sorted by
        // type and completed with the standard items, logout last.
        tap(fab);
        FloatingActionMenu menu = field(button, "floatingMenu");
        assertTrue(menu.isOpen());
        View panel = field(field(menu, "menuView"), "view");
        assertTrue((((WindowManager.LayoutParams) panel.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        GridView grid = panel.findViewById(R.id.gridView1);
        // Three server items plus four standard ones make 7: position 0 is the user-info item,
        // "pr" items land at 1 and 2, the "ne" item at 4, and logout at 6.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("Profile", "Account", "Events"), Arrays.asList(title(grid, 1), title(grid, 2), title(grid, 4)));
        // Position 0 starts the user-info screen on tab 0, and picking an item closes the menu.
        grid.performItemClick(null, 0, 0);
        Intent payment = nextStarted();
        assertEquals("UserAbout", payment.getStringExtra("fragment"));
        assertEquals(0, payment.getIntExtra("tabHostCurentItem", -1));
        assertFalse(menu.isOpen());

        // An account item with a link opens it in the browser, one without opens the user's info.
        tap(fab);
        grid.performItemClick(null, 1, 1);
        Intent profile = nextStarted();
        assertEquals(BrowserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(server.url() + "profile", profile.getStringExtra("url"));
        // Advances the main looper clock a second so the next item's open is not swallowed by the
        // one-second repeat guard described in showButton.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(fab);
        grid.performItemClick(null, 2, 2);
        Intent info = nextStarted();
        assertEquals("UserAbout", info.getStringExtra("fragment"));
        assertEquals(1, info.getIntExtra("tabHostCurentItem", -1));

        // Logout confirmed while the menu is open again: the menu goes with the button.
        tap(fab);
        // Position 6 is logout; it asks for confirmation, and the tap that follows reopens the
        // menu so the test can see it close when logout goes through.
        grid.performItemClick(null, 6, 6);
        tap(fab);
        assertTrue(menu.isOpen());
        ((AlertDialog) await(() -> ShadowDialog.getLatestDialog())).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(TestGame.awaitCall("onUserLogout(floater01)"));
        assertFalse(menu.isOpen());
        // The button had registered itself with the sensor manager; after logout that listener is
        // gone.
        assertFalse(shadowOf((SensorManager) field(button, "sensorManager")).hasListener(button));
    }

    @Test
    public void droppingOnTrashHidesButtonAndGameCanShowOrHideIt() throws Exception {
        FloatingButton button = showButton("floater02");
        View fab = field(button, "floatingButton");
        // Waits for layout, because the drag offsets below use the button's measured width.
        await(() -> fab.getWidth() > 0 ? true : null);

        // Dragged onto the trash, which shows during the drag: after the hint the button hides.
        touch(fab, MotionEvent.ACTION_DOWN, 0, 0);
        TrashView trash = field(button, "trashView");
        assertEquals(View.VISIBLE, trash.getVisibility());
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) game.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) fab.getLayoutParams();
        // Offset that centres the button horizontally: with a 480 px wide screen, a 100 px button
        // and params.x 0, dx is (480 - 100) / 2 - 0 = 190. The down event was at (0, 0), so the
        // move coordinates are the whole drag distance.
        float dx = (metrics.widthPixels - fab.getWidth()) / 2f - params.x;
        // Vertical offset from the button's window position to the top of the trash frame, so the
        // drop lands on the trash.
        float dy = trash.getTrashFrame().getTop() - params.y;
        touch(fab, MotionEvent.ACTION_MOVE, dx, dy);
        touch(fab, MotionEvent.ACTION_UP, dx, dy);
        ArrayList<View> ok = new ArrayList<>();
        // The hint dialog's confirm button is found by its text, since the dialog is not kept in
        // any field.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertNotNull(await(() -> fab.getVisibility() == View.GONE ? true : null));

        GamotaNativeHelper.setSDKButtonVisibility(true);
        assertNotNull(await(() -> fab.getVisibility() == View.VISIBLE ? true : null));
        // Hidden by the game while its menu is open: the menu goes with it.
        tap(fab);
        // Hidden with the menu open from the tap just above.
        GamotaNativeHelper.setSDKButtonVisibility(false);
        assertNotNull(await(() -> fab.getVisibility() == View.GONE ? true : null));
        assertFalse(((FloatingActionMenu) field(button, "floatingMenu")).isOpen());
    }

    @Test
    public void browserShowsPageWithCloseMenuBridgeAndDrawerLogout() throws Exception {
        // Kept by reference so the wait below notices when login replaces the list; it compares
        // identity, not contents.
        List<FloatMenuModel> before = SelriFen.getInstance().menuList;
        SdkPaymentTest.login(server, "browser01");
        await(() -> SelriFen.getInstance().menuList != before ? true : null);
        BrowserActivity browser = openBrowser("Fan page", server.url() + "fanpage");
        assertEquals("Fan page", browser.getSupportActionBar().getTitle());
        WebView web = browser.findViewById(R.id.webView1);
        assertEquals(server.url() + "fanpage", shadowOf(web).getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        // Neither form of file access is enabled in the browser's WebView.
        assertFalse(settings.getAllowFileAccess() || settings.getAllowFileAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());

        // The page's "Android" bridge: GGPayment opens the payment view for that package.
        ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).GGPayment("gold_100");
        Intent payment = nextStarted();
        assertEquals("gold_100", payment.getStringExtra("packageID"));

        // The drawer holds the cached server menu and logout, which can be cancelled.
        ListView drawer = browser.findViewById(R.id.left_drawer);
        // The drawer's last row is logout; cancelling its dialog must leave the user logged in for
        // the page-logout check.
        int last = drawer.getAdapter().getCount() - 1;
        drawer.performItemClick(null, last, last);
        ((AlertDialog) await(() -> ShadowDialog.getLatestDialog())).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The page's logout comes on the WebView's own thread; confirmed, it logs the user out.
        Thread page = new Thread(() -> ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).logout("bye"));
        page.start();
        // Joined so the bridge call has returned before waiting; the wait checks isShowing because
        // the latest dialog can still be the cancelled drawer dialog until the page's own dialog
        // is shown.
        page.join();
        ((AlertDialog) await(() -> ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(TestGame.awaitCall("onUserLogout(browser01)"));
        // A confirmed logout also finishes the browser.
        assertTrue(browser.isFinishing());

        BrowserActivity other = openBrowser("News", server.url() + "news");
        // The toolbar close item finishes a browser that no logout touched.
        shadowOf(other).clickMenuItem(R.id.browser_menu_close);
        assertTrue(other.isFinishing());
    }

    @Test
    public void browserRedirectsLogInBySsoAndUpdateThePhoneNumber() throws Exception {
        // Registered straight on the server, so the SDK learns of the user only through the SSO
        // redirect below.
        SdkPaymentTest.post(server, "game/register", "username=browser02&password=secret1&email=b%40player.test");
        BrowserActivity portal = openBrowser("Portal", server.url() + "portal");
        WebView web = portal.findViewById(R.id.webView1);
        String redirect = new JSONObject(SdkPaymentTest.post(server, "sso/login", "username=browser02&password=secret1")).getString("redirect");
        // The server's redirect handed to the browser's WebViewClient returns true, meaning the
        // app handles it instead of the WebView, and it ends in a successful login.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        String call = TestGame.awaitCall("onUserLoginSuccess(");
        assertNotNull(call);
        assertTrue(call, call.contains("userName=browser02"));
        assertTrue(GamotaNativeHelper.isUserLoggedIn());
        assertTrue(portal.isFinishing());

        GamotaNativeHelper.updatePhonenumber();
        // The phone-update screen is a browser activity built from the intent the helper started.
        BrowserActivity phone = Robolectric.buildActivity(BrowserActivity.class, nextStarted()).setup().get();
        WebView phoneWeb = phone.findViewById(R.id.webView1);
        // The callback URL uses the app-id scheme the browser intercepts, with the phone number
        // and a SHA1 sign over the phone number and key joined by a pipe.
        String back = "fb" + Util.getFacebookAppId(phone) + "://phone?gmoSDKPhone=0912345678&gmoSDKSign="
                + Util.SHA1("0912345678|SDK_KEY_PLACEHOLDER");
        shadowOf(phoneWeb).getWebViewClient().shouldOverrideUrlLoading(phoneWeb, back);
        assertNotNull(TestGame.awaitCall("onUpdatePhonenumber(0912345678)"));
        assertTrue(phone.isFinishing());
        // The intercepted callback is reported to the game and never loaded into the WebView.
        assertFalse(back.equals(shadowOf(phoneWeb).getLastLoadedUrl()));
    }

    @Test
    public void pushShowsNotificationOpeningItsUrlOrTheGameAndNewTokenIsRegistered() {
        push("Event", "Double gold today", "https://news.test/event");
        push("Maintenance", "Back at noon", null);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        Intent withUrl = null, withoutUrl = null;
        for (Notification n : shown) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            // Notifications are matched by title rather than by their order in the manager's list.
            if ("Event".contentEquals(shadowOf(n).getContentTitle())) withUrl = tap; else withoutUrl = tap;
        }
        assertEquals(Intent.ACTION_VIEW, withUrl.getAction());
        assertEquals("https://news.test/event", withUrl.getDataString());
        // A push without a url opens the game.
        assertEquals(GameActivity.class.getName(), withoutUrl.getComponent().getClassName());

        // Runs the token registration service once; the server then records the current token
        // under the device id.
        Robolectric.buildService(PushRegister.class, new Intent()).create().startCommand(0, 1);
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = FirebaseInstanceId.getInstance().getToken();
        // A null ANDROID_ID is looked up on the server under an empty id.
        assertNotNull(await(() -> token.equals(server.pushToken(deviceId == null ? "" : deviceId)) ? true : null));
    }

    @Test
    public void imagesFileKeepsItsPairsAndSkipsTheRest() throws Exception {
        File images = new File(StorageUtil.APP_FOLDER, Constants.IMAGES_FILE_NAME);
        images.getParentFile().mkdirs();
        // An empty file yields an empty map.
        Files.write(images.toPath(), new byte[0]);
        assertTrue(StorageUtil.getImagesResourceFromFile().isEmpty());
        // Split on "|" the text gives logo, a.png, two empty fields and b.png; only logo to a.png
        // survives, while the empty fields and the unpaired b.png are skipped.
        Files.write(images.toPath(), "logo|a.png|||b.png".getBytes());
        assertEquals(Collections.singletonMap("logo", "a.png"), StorageUtil.getImagesResourceFromFile());
    }

    /** Logged in, the server's menu loaded, then the game shows the button. */
    private FloatingButton showButton(String user) throws Exception {
        List<FloatMenuModel> before = SelriFen.getInstance().menuList;
        SdkPaymentTest.login(server, user);
        // Waits for the menu list to be replaced after login, so the button is built with the
        // server's menu.
        await(() -> SelriFen.getInstance().menuList != before ? true : null);
        GamotaNativeHelper.setSDKButtonVisibility(true);
        // Waits until the SDK's private floatingButton field is set, which happens only after the
        // visibility call is handled.
        FloatingButton button = await(() -> field(SelriFen.getInstance(), "floatingButton"));
        // Menu items that open a screen ignore a second open within a second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return button;
    }

    private void push(String title, String message, String url) {
        Intent intent = new Intent().putExtra("title", title).putExtra("message", message);
        // The url extra is left out entirely when null, so the handler takes its no-url path and
        // opens the game.
        if (url != null) intent.putExtra("url", url);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(PushHandler.class, intent).create().startCommand(0, 1);
    }

    private BrowserActivity openBrowser(String title, String url) {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("title", title).putExtra("url", url);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Runs work posted during setup, such as the page load, before the caller inspects the
        // activity.
        TestGame.idle();
        return browser;
    }

    private static JSONObject menuItem(String type, String title, String link) throws Exception {
        // Category repeats the type, and status "on" marks the item as shown.
        return new JSONObject().put("type", type).put("title", title).put("link", link).put("category", type).put("status", "on");
    }

    private static String title(GridView grid, int position) {
        // Renders the cell afresh through the adapter, with no view to recycle, and reads its
        // label.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tvItem)).getText().toString();
    }

    private static void tap(View view) {
        // A down and up at (1, 1), inside the view's bounds, so the view treats it as a click.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state 0; each event is recycled after
        // dispatch and the looper is idled so posted reactions run.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        TestGame.idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so the field must be
            // declared there and not in a superclass.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    private Intent nextStarted() {
        // Null after the await's twenty seconds if nothing was started, which the callers'
        // assertions then expose.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }
}

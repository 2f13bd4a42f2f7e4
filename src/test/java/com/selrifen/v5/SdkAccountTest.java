/*
 * Robolectric tests of the publisher SDK's account flows. Each test starts a PublisherServer on a
 * free port, points the SDK at it through a system property and starts the game. It then drives
 * GamotaNativeHelper calls and the SDK's screens: nextStarted picks up the intents the SDK starts,
 * open builds each one into a BaseActivity and type fills in the fields. Results are read from the
 * game's "dygame" log and from the server's recorded calls and stored state. Waiting is polling:
 * the main looper is idled and the check repeated until it gives a value or five seconds pass.
 */
package com.selrifen.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lanrivex.dreamworld.GamotaNativeHelper;
import com.lanrivex.dreamworld.TestGame;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.libs.facebook.login.LoginManager;
import com.selrifen.v5.network.GetAccessTokenGoogle;
import com.selrifen.v5.ui.BaseActivity;
import com.selrifen.v5.ui.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import publisher.PublisherServer;

/** The publisher SDK's account jobs, from the game's static calls to what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkAccountTest {
    /**
     * A new server is started in setUp for every test and stopped in tearDown.
     */
    private PublisherServer server;

    @Before
    public void setUp() throws Exception {
        server = PublisherServer.start(0);
        // The property is set before the game starts, so any request made during the start already
        // goes to this test's server.
        System.setProperty(SelriFen.BASE_URL_SETTING, server.url());
        TestGame.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The SDK is ended first, while the server is still up for any work that finishes late.
        endSdk();
        // The accounts set on LoginManager and GoogleSignIn are static and would otherwise carry
        // into the next test.
        LoginManager.setAccount(null);
        GoogleSignIn.setAccount(null);
        server.stop();
        System.clearProperty(SelriFen.BASE_URL_SETTING);
    }

    /**
     * Ends the SDK as the game's onDestroy does, once the background work begun after a login has
     * come back; left running, it would reach the next test's game with no session and log it out.
     */
    static void endSdk() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
        // every AsyncTask queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The wait is capped at five seconds, and its result is ignored.
        done.await(5, TimeUnit.SECONDS);
        // Idling delivers what those tasks posted to the main thread before the SDK is destroyed.
        TestGame.idle();
        GamotaNativeHelper.destroySDK();
    }

    @Test
    public void loginWithPasswordReachesGame() throws Exception {
        // Accounts are created by posting straight to the server, not through the SDK's screens.
        registerOnServer("player01", "secret1");
        login("player01", "secret1");

        String call = TestGame.awaitCall("onUserLoginSuccess(");
        assertNotNull(call);
        // The game must receive both the account name and the password login type.
        assertTrue(call, call.contains("userName=player01") && call.contains("loginType=login_appota"));
        assertTrue(GamotaNativeHelper.isUserLoggedIn());
        assertEquals("player01", GamotaNativeHelper.getUserInfo().getUserName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndLogsNobodyIn() throws Exception {
        registerOnServer("player01", "secret1");
        BaseActivity entry = login("player01", "wrong11");

        // The server's answer, not the progress dialog shown while it is awaited.
        AlertDialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? null : (AlertDialog) ShadowDialog.getLatestDialog());
        // The server's message appears unchanged in the alert.
        assertEquals("Wrong username or password", shadowOf(dialog).getMessage().toString());
        // The login screen stays open for another try.
        assertFalse(entry.isFinishing());
        assertFalse(GamotaNativeHelper.isUserLoggedIn());
        assertFalse(TestGame.log("dygame").toString().contains("onUserLoginSuccess("));
    }

    @Test
    public void registerScreenCreatesAccountAndLogsIn() {
        GamotaNativeHelper.showRegisterView();
        // registerPage narrows lookups to the register form, found as the parent of its username
        // field.
        BaseActivity entry = open(nextStarted());
        View page = registerPage(entry);
        type(page, R.id.com_gamota_edit_username, "newplayer");
        type(page, R.id.com_gamota_editPassword, "secret1");
        type(page, R.id.com_gamota_edit_email, "new@player.test");
        page.findViewById(R.id.com_gamota_btn_register).performClick();

        // A successful register also logs the player in: the game gets the new user with its
        // email, and the entry screen closes.
        String call = TestGame.awaitCall("onUserLoginSuccess(");
        assertNotNull(call);
        assertTrue(call, call.contains("userName=newplayer") && call.contains("email=new@player.test"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void registerRejectsBadFieldsWithoutAskingTheServer() {
        GamotaNativeHelper.showRegisterView();
        View page = registerPage(open(nextStarted()));
        // Each row holds a username, a password, an email and the field that must show an error.
        // The rows cover a 5- and a 17-character username, a 5-character password, a password with
        // a space, an empty email and a malformed email.
        String[][] cases = {
                {"short", "secret1", "a@b.test", "username"},
                {"seventeenletters1", "secret1", "a@b.test", "username"},
                {"player01", "five5", "a@b.test", "password"},
                {"player01", "sec ret1", "a@b.test", "password"},
                {"player01", "secret1", "", "email"},
                {"player01", "secret1", "not-an-email", "email"},
        };
        for (String[] c : cases) {
            type(page, R.id.com_gamota_edit_username, c[0]);
            type(page, R.id.com_gamota_editPassword, c[1]);
            type(page, R.id.com_gamota_edit_email, c[2]);
            page.findViewById(R.id.com_gamota_btn_register).performClick();
            // Maps the row's field name to the EditText that should carry the error.
            int field = c[3].equals("username") ? R.id.com_gamota_edit_username
                    : c[3].equals("password") ? R.id.com_gamota_editPassword : R.id.com_gamota_edit_email;
            // The message names the row's values, so a failing case can be identified.
            assertNotNull(c[0] + "/" + c[1] + "/" + c[2], ((EditText) page.findViewById(field)).getError());
            // Errors are cleared so that the next row's check sees only its own error.
            for (int id : new int[]{R.id.com_gamota_edit_username, R.id.com_gamota_editPassword, R.id.com_gamota_edit_email}) {
                ((EditText) page.findViewById(id)).setError(null);
            }
        }
        TestGame.idle();
        // After all six clicks and an idle, the server must not have received a register request.
        assertFalse(server.calls().contains("POST /game/register"));
    }

    @Test
    public void closingLoginReachesGame() {
        GamotaNativeHelper.showLoginView();
        BaseActivity entry = open(nextStarted());
        // The login and register pages belong to the entry screen, not to the activity.
        assertEquals(1, entry.getSupportFragmentManager().getFragments().size());
        entry.findViewById(R.id.com_gamota_btnClose).performClick();

        // Closing the screen tells the game and finishes the entry activity.
        assertNotNull(TestGame.awaitCall("onCloseLoginView("));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void facebookLoginReachesGameAsOneUser() {
        // With an account set, the Facebook button logs in. With none, it reports a cancel, as
        // cancelledFacebookAndNoGoogleAccountLogNobodyIn checks.
        LoginManager.setAccount("facebook-token-1");
        assertSameUserAtEachLogin(R.id.com_gamota_btn_fb, "login_facebook");
    }

    @Test
    public void googleLoginReachesGameAsOneUser() {
        // The Google button works the same way, with the account set on GoogleSignIn.
        GoogleSignIn.setAccount(new GoogleSignInAccount("google-id-token-1"));
        assertSameUserAtEachLogin(R.id.com_gamota_btn_gg, "login_google");
    }

    @Test
    public void googleTokenRequestAnswersAGetAndNullWhenTheNetworkFails() throws Exception {
        GetAccessTokenGoogle google = new GetAccessTokenGoogle();
        // The server answers a GET to its root with JSON whose "domain" field is its own URL.
        assertEquals(server.url(), google.makeHttpRequest(server.url(), "GET", new HashMap<>()).getString("domain"));
        String url;
        // A socket that accepts each connection and closes it at once, so requests to it get no
        // answer.
        try (ServerSocket hangsUp = new ServerSocket(0)) {
            url = "http://127.0.0.1:" + hangsUp.getLocalPort() + "/";
            // The accept loop ends when the try block closes the socket and accept throws.
            new Thread(() -> {
                try {
                    while (true) hangsUp.accept().close();
                } catch (IOException e) {
                }
            }).start();
            assertNull(google.makeHttpRequest(url, "GET", new HashMap<>()));
        }
        // The POST goes to the same port after its socket has been closed, and it must also give
        // null.
        assertNull(google.makeHttpRequest(url, "POST", new HashMap<>()));
    }

    @Test
    public void cancelledFacebookAndNoGoogleAccountLogNobodyIn() {
        GamotaNativeHelper.showLoginView();
        BaseActivity entry = open(nextStarted());
        entry.findViewById(R.id.com_gamota_btn_fb).performClick();
        // Without accounts set, each button ends in a toast instead of a login.
        assertEquals(entry.getString(R.string.com_gamota_login_facebook_canceled), ShadowToast.getTextOfLatestToast());
        entry.findViewById(R.id.com_gamota_btn_gg).performClick();
        assertEquals(entry.getString(R.string.com_gamota_choose_google_account), ShadowToast.getTextOfLatestToast());
        TestGame.idle();
        assertFalse(TestGame.log("dygame").toString().contains("onUserLoginSuccess("));
        // Neither button may have sent a social login request to the server.
        assertFalse(server.calls().toString().contains("/game/login_"));
    }

    /** Logs in with the login screen's button, logs out and logs in again: the same user both times. */
    private static void assertSameUserAtEachLogin(int button, String loginType) {
        // Each round stores one login call. It then awaits the logout and clears the log, because
        // awaitCall rescans the whole log and would otherwise return the first round's line again.
        String[] calls = new String[2];
        for (int i = 0; i < 2; i++) {
            GamotaNativeHelper.showLoginView();
            open(nextStarted()).findViewById(button).performClick();
            calls[i] = TestGame.awaitCall("onUserLoginSuccess(");
            assertNotNull(calls[i]);
            assertTrue(calls[i], calls[i].contains("loginType=" + loginType));
            GamotaNativeHelper.logout();
            assertNotNull(TestGame.awaitCall("onUserLogout("));
            ShadowLog.clear();
        }
        // Only the text before the first comma is compared; the rest of the two calls may differ.
        assertEquals(calls[0].split(",")[0], calls[1].split(",")[0]);
    }

    @Test
    public void quickLoginThenAccountSetUpRenamesTheAccount() throws Exception {
        GamotaNativeHelper.showLoginView();
        BaseActivity entry = open(nextStarted());
        // The play button logs in without credentials, as login_quick.
        entry.findViewById(R.id.com_gamota_btnPlay).performClick();
        String call = TestGame.awaitCall("onUserLoginSuccess(");
        assertTrue(call, call.contains("loginType=login_quick"));

        GamotaNativeHelper.showUserInfoView();
        Intent intent = nextStarted();
        // With a quick-login session, the user info view opens the "UserInfo" page, whose form
        // sets a name, password and email.
        assertEquals("UserInfo", intent.getStringExtra("fragment"));
        BaseActivity info = open(intent);
        type(info.findViewById(android.R.id.content), R.id.com_gamota_editUserName, "named01");
        type(info.findViewById(android.R.id.content), R.id.com_gamota_edit_password, "newpass1");
        type(info.findViewById(android.R.id.content), R.id.com_gamota_editEmail, "named@player.test");
        info.findViewById(R.id.com_gamota_btn_update).performClick();

        // The screen finishing marks the update as done; true is returned only to end the wait.
        await(() -> info.isFinishing() ? true : null);
        // Logging in directly with the new name and password shows that the server renamed the
        // account.
        assertEquals(200, post("game/login", "username=named01&password=newpass1"));
    }

    @Test
    public void userInfoViewFollowsTheSession() throws Exception {
        GamotaNativeHelper.showUserInfoView();
        // Without a session, the user info view opens the entry screen instead.
        assertEquals("Entry", nextStarted().getStringExtra("fragment"));

        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));
        GamotaNativeHelper.showUserInfoView();
        Intent intent = nextStarted();
        // With a session, it opens "UserAbout" on tab 1.
        assertEquals("UserAbout", intent.getStringExtra("fragment"));
        assertEquals(1, intent.getIntExtra("tabHostCurentItem", 0));
        BaseActivity about = open(intent);
        assertEquals("player01", ((TextView) about.findViewById(R.id.tvUsername)).getText().toString());
    }

    @Test
    public void logoutReachesGame() throws Exception {
        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));

        GamotaNativeHelper.logout();
        // The logout call names the user who was logged in.
        assertEquals("onUserLogout(player01)", TestGame.awaitCall("onUserLogout("));
        assertFalse(GamotaNativeHelper.isUserLoggedIn());
        // After logout the user info is still returned, but with an empty name.
        assertEquals("", GamotaNativeHelper.getUserInfo().getUserName());
    }

    @Test
    public void switchAccountLogsOutAndOpensLogin() throws Exception {
        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));
        // An activity started after the login is taken off the queue first, so that the
        // nextStarted below gets the one switchAccount opens.
        nextStarted();

        GamotaNativeHelper.switchAccount();
        assertEquals("onUserLogout(player01)", TestGame.awaitCall("onUserLogout("));
        Intent intent = nextStarted();
        assertEquals("Entry", intent.getStringExtra("fragment"));
        // The entry screen opens on page 0 of its pager.
        assertEquals(0, intent.getIntExtra("viewPagerCurentItem", -1));
    }

    @Test
    public void serverAlertAtLoginOpensItsPage() throws Exception {
        // The login answer carries a webview alert whose button value is itself a JSON string;
        // with cancel set to 1, the close button is shown.
        server.setLoginAlert(new JSONObject().put("webview", new JSONObject()
                .put("url", server.url() + "event").put("button", "{\"cancel\":1}").toString()));
        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));

        Intent intent = nextStarted();
        assertEquals("WebViewAlert", intent.getStringExtra("fragment"));
        BaseActivity alert = open(intent);
        WebView page = alert.findViewById(R.id.alertWebView);
        // The alert's page loads the URL given in the alert.
        assertEquals(server.url() + "event", shadowOf(page).getLastLoadedUrl());
        View close = alert.findViewById(R.id.com_gamota_btnClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void phoneUpdatedOnThePageReachesGame() throws Exception {
        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));

        GamotaNativeHelper.updatePhonenumber();
        Intent intent = nextStarted();
        // The page URL carries the session token as a query parameter.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith(server.url() + "phone/update?token="));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.webView1);
        // The page's answer: a redirect to the app's scheme with the number and its signature.
        String sign = Util.SHA1("0900123456|SDK_KEY_PLACEHOLDER");
        // The redirect is delivered by calling the WebViewClient's shouldOverrideUrlLoading
        // directly. The scheme is "fb" followed by the app's Facebook id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fb" + Util.getFacebookAppId(browser) + "://phone?gmoSDKPhone=0900123456&gmoSDKSign=" + sign);
        assertEquals("onUpdatePhonenumber(0900123456)", TestGame.awaitCall("onUpdatePhonenumber("));
        // Handling the redirect closes the browser.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void roleReachesServerAndA401AnswerLogsOut() throws Exception {
        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));

        GamotaNativeHelper.setRoleWithRoleName("Hero", "r7", "Server 1", "s1");
        // field polls the server's stored role for player01 until it exists.
        JSONAwait role = new JSONAwait();
        assertEquals("Hero", role.field("role_name"));
        assertEquals("s1", role.field("server_id"));
        // 300 ms of looper time gives any logout a chance to show; none may follow a good answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(TestGame.log("dygame").toString().contains("onUserLogout("));

        // Once the sessions have expired, the next role report is answered with a 401, and that
        // ends in the game's logout.
        server.expireSessions();
        GamotaNativeHelper.setRoleWithRoleName("Hero", "r7", "Server 2", "s2");
        assertEquals("onUserLogout(player01)", TestGame.awaitCall("onUserLogout("));
        assertFalse(GamotaNativeHelper.isUserLoggedIn());
    }

    @Test
    public void phoneNumberReachesGame() throws Exception {
        registerOnServer("player01", "secret1");
        login("player01", "secret1");
        assertNotNull(TestGame.awaitCall("onUserLoginSuccess("));
        // The number is set on the server after the login, so getPhonenumber has to fetch it.
        server.setPhone("player01", "0900123456");

        GamotaNativeHelper.getPhonenumber();
        assertEquals("onGetPhonenumber(0900123456)", TestGame.awaitCall("onGetPhonenumber("));
    }

    @Test
    public void forcedUpdateAlertCannotBeDismissed() throws Exception {
        // The two tests show that a second value of 1.5 makes the update forced, while 0.5 leaves
        // it optional.
        server.setUpdatePolicy("2.0", "1.5");
        BaseActivity alert = open(startedAlert());
        View cancel = alert.findViewById(R.id.dialogButtonCancel);
        // A forced update has no cancel button.
        assertEquals(View.GONE, cancel.getVisibility());

        // OK opens a view intent on the server's download URL for version 2.0, and the alert stays
        // open.
        alert.findViewById(R.id.dialogButtonOK).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.url() + "download/2.0", store.getDataString());
        assertFalse(alert.isFinishing());
    }

    @Test
    public void optionalUpdateAlertCanBeClosed() throws Exception {
        server.setUpdatePolicy("2.0", "0.5");
        BaseActivity alert = open(startedAlert());
        View cancel = alert.findViewById(R.id.dialogButtonCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void appSignatureCheckRefusesAnotherCertificate() {
        // Advances looper time by one second, for delayed start-up work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The start's check must mark this build's signature as invalid.
        assertNotNull(await(() -> SelriFen.getInstance().preferenceHelper.isSignAppInvalid() ? true : null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With an invalid signature, the version check is never sent.
        assertFalse(server.calls().contains("POST /sdk/check-version"));
    }

    /**
     * The start's signature check refuses this build, as it should; what follows it (the page
     * links, the update check) is begun here behind it, with the links of the server's config.
     */
    static void beginBehindSignatureCheck(PublisherServer server) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(await(() -> SelriFen.getInstance().preferenceHelper.isSignAppInvalid() ? true : null));
        // handleAfterCheckKeySign is called by hand, with a config that holds only the fanpage and
        // support links.
        SelriFen.getInstance().handleAfterCheckKeySign(new JSONObject()
                .put("fanpage", server.url() + "fanpage").put("website", server.url() + "support"));
    }

    /** The alert that the update check opens. */
    private Intent startedAlert() throws Exception {
        beginBehindSignatureCheck(server);
        // Another second of looper time lets the update check open its alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = nextStarted();
        assertEquals("Alert", intent.getStringExtra("fragment"));
        assertEquals("check-update", intent.getStringExtra("actionType"));
        return intent;
    }

    /**
     * An inner class rather than a static one, so it can read this test's server; each field call
     * waits for the role again.
     */
    private class JSONAwait {
        String field(String name) {
            // The supplier gives null until the server has a role for player01, then the named
            // field, which optString gives as empty if it is absent.
            return await(() -> server.role("player01") == null ? null : server.role("player01").optString(name));
        }
    }

    private BaseActivity login(String user, String password) {
        GamotaNativeHelper.showLoginView();
        BaseActivity entry = open(nextStarted());
        // Lookups start from the login form, found as the parent of its name field, because the
        // register page uses the same password field id.
        View page = (View) entry.findViewById(R.id.com_gamota_editLoginName).getParent();
        type(page, R.id.com_gamota_editLoginName, user);
        type(page, R.id.com_gamota_editPassword, password);
        page.findViewById(R.id.com_gamota_btnLogin).performClick();
        return entry;
    }

    private static View registerPage(Activity entry) {
        // The register form is found the same way, as the parent of its username field.
        return (View) entry.findViewById(R.id.com_gamota_edit_username).getParent();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static Intent nextStarted() {
        // Returns the oldest started-activity intent not yet taken, and taking it removes it;
        // gives null after five seconds.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static BaseActivity open(Intent intent) {
        // Every SDK screen is opened as a BaseActivity, whatever fragment the intent names.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        TestGame.idle();
        return activity;
    }

    private void registerOnServer(String user, String password) throws Exception {
        // The email is URL-encoded, so its '@' is sent as %40.
        assertEquals(200, post("game/register", "username=" + user + "&password=" + password + "&email="
                + URLEncoder.encode(user + "@player.test", "UTF-8")));
    }

    /** The HTTP status, 200 only for an answer with error_code 0. */
    private int post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // With output enabled, writing the body sends the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // For example, a 200 answer whose body lacks "error_code":0 still counts as 400.
        return connection.getResponseCode() == 200 && body.contains("\"error_code\":0") ? 200 : 400;
    }

    /** Idles the main looper until the supplier gives non-null, up to five seconds. */
    private static <T> T await(Supplier<T> supplier) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            TestGame.idle();
            T value = supplier.get();
            // The first non-null value ends the wait, so suppliers return null to mean not yet.
            if (value != null) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the polling and gives null.
                break;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests for the Weibo and WeChat share plugins. Each test builds a plugin with
 * configDeveloperInfo on a freshly started game activity, calls login, share or misc, and feeds
 * back simulated activity results or intents. It then checks the native callback line the game
 * logs, read through TestGame.awaitCall. For reposts, a local HttpServer answers /repost, and its
 * base address goes into the weibo.api.url system property. tearDown stops that server and clears
 * the property so later tests start without it.
 */
package com.zallarix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.TestGame;
import com.sun.net.httpserver.HttpServer;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;

/** Weibo and WeChat plugins, their results reaching the game, and the Weibo repost of the engine. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private GameActivity activity;
    /**
     * Only the repost tests create this server, so tearDown checks for null before stopping it.
     */
    private HttpServer weiboApi;

    @Before
    public void setUp() {
        activity = TestGame.start();
    }

    @After
    public void tearDown() {
        if (weiboApi != null) {
            weiboApi.stop(0);
            System.clearProperty("weibo.api.url");
        }
    }

    /**
     * Returns a new plugin on every call, configured with appKey 12345 and a redirect URL before
     * it is used.
     */
    private ShareWeibo weibo() {
        ShareWeibo weibo = new ShareWeibo(activity);
        Hashtable<String, String> dev = new Hashtable<>();
        dev.put("appKey", "12345");
        dev.put("redirectUrl", "http://127.0.0.1/callback");
        weibo.configDeveloperInfo(dev);
        return weibo;
    }

    /**
     * login with empty params must start a for-result activity aimed at the com.sina.weibo package
     * and carrying the appKey. The intent is returned so receiveResult can answer that exact
     * request.
     */
    private Intent startedLogin() {
        weibo().login(new Hashtable());
        TestGame.idle();
        ShadowActivity.IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", sso.intent.getPackage());
        assertEquals("12345", sso.intent.getStringExtra("appKey"));
        return sso.intent;
    }

    @Test
    public void weiboLoginGivesTokensToGame() {
        Intent sso = startedLogin();
        Intent answer = new Intent().putExtra("accessToken", "tok-1").putExtra("refreshToken", "ref-1")
                .putExtra("expiresIn", "3600").putExtra("uid", "42");
        shadowOf(activity).receiveResult(sso, Activity.RESULT_OK, answer);
        // Result code 0 means success. The map is printed as {key=value, ...} in no fixed order,
        // so the fields are checked with contains.
        String call = TestGame.awaitCall("nativeOnLoginResult(");
        assertNotNull(call);
        assertTrue(call, call.startsWith("nativeOnLoginResult(com/zallarix/plugin/ShareWeibo, 0, {"));
        assertTrue(call, call.contains("accessToken=tok-1") && call.contains("refreshToken=ref-1")
                && call.contains("errorMsg=Success"));
    }

    @Test
    public void weiboLoginCancelledOrFailedReportsItsCode() {
        Intent sso = startedLogin();
        shadowOf(activity).receiveResult(sso, Activity.RESULT_CANCELED, null);
        // A cancelled result with null data gives code 2 and only errorMsg=Cancel.
        assertEquals("nativeOnLoginResult(com/zallarix/plugin/ShareWeibo, 2, {errorMsg=Cancel})",
                TestGame.awaitCall("nativeOnLoginResult("));

        // Denied in the Weibo app (it answers cancelled): a cancel too; an error: code 1 with the message.
        sso = startedLogin();
        // Three more logins each produce one result, so four nativeOnLoginResult calls in total
        // accumulate in the log.
        shadowOf(activity).receiveResult(sso, Activity.RESULT_CANCELED, new Intent());
        sso = startedLogin();
        shadowOf(activity).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("error", "invalid_client"));
        // A result with no token and no code: an error with an empty code.
        sso = startedLogin();
        shadowOf(activity).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("uid", "42"));
        // Polls for up to 5 s, running the looper, until the log holds all four calls, then
        // collects them in log order.
        long end = System.currentTimeMillis() + 5000;
        while (TestGame.log("dygame").stream().filter(m -> m.startsWith("nativeOnLoginResult(")).count() < 4
                && System.currentTimeMillis() < end) {
            TestGame.idle();
        }
        java.util.List<String> calls = new java.util.ArrayList<>();
        for (String m : TestGame.log("dygame")) if (m.startsWith("nativeOnLoginResult(")) calls.add(m);
        assertEquals(4, calls.size());
        assertTrue(calls.toString(), calls.contains("nativeOnLoginResult(com/zallarix/plugin/ShareWeibo, 2, {errorMsg=Cancel})"));
        // Exactly two cancels: one with null data and one with an empty intent.
        assertEquals(2, calls.stream().filter(m -> m.contains(", 2, {errorMsg=Cancel}")).count());
        assertTrue(calls.toString(), calls.stream().anyMatch(m -> m.contains(", 1, {")
                && m.contains("errorMsg=Error:msg:invalid_client")));
        assertTrue(calls.toString(), calls.stream().anyMatch(m -> m.contains(", 1, {")
                && m.contains("errorMsg=Error:config error!") && (m.contains("code=}") || m.contains("code=,"))));
    }

    @Test
    public void weiboShareOpensEntryAndReportsWeiboAnswer() {
        ShareWeibo weibo = weibo();
        Hashtable<String, String> share = new Hashtable<>();
        share.put("shareType", "text");
        share.put("shareText", "hello");
        // A text share opens WBEntryActivity with shareType 0 rather than calling Weibo directly.
        weibo.share(share);
        TestGame.idle();
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(0, entry.getIntExtra("shareType", -1));

        // setup() runs the entry activity's lifecycle with that intent, and in it the activity
        // forwards the text to the Weibo package.
        ActivityController<WBEntryActivity> controller = Robolectric.buildActivity(WBEntryActivity.class, entry).setup();
        Intent toWeibo = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals("hello", toWeibo.getStringExtra("text"));

        // A new intent with errCode 0 stands for Weibo's answer. The plugin reports code 0 with
        // Success, and the entry activity finishes.
        controller.newIntent(new Intent().putExtra("errCode", 0));
        assertEquals("nativeOnShareResult(com/zallarix/plugin/ShareWeibo, 0, Success)",
                TestGame.awaitCall("nativeOnShareResult("));
        assertTrue(controller.get().isFinishing());
    }

    private void serveWeiboApi() throws Exception {
        weiboApi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Parses the form body for id and accessToken. Only the token tok-1 gets 200 with
        // {"id":<id>}; any other token gets 403 with an error JSON.
        weiboApi.createContext("/repost", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String id = "", token = "";
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("id")) id = URLDecoder.decode(kv[1], "UTF-8");
                if (kv[0].equals("accessToken")) token = URLDecoder.decode(kv[1], "UTF-8");
            }
            boolean ok = token.equals("tok-1");
            byte[] reply = (ok ? "{\"id\":" + id + "}" : "{\"error\":\"invalid token\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(ok ? 200 : 403, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        weiboApi.start();
        System.setProperty("weibo.api.url", "http://127.0.0.1:" + weiboApi.getAddress().getPort());
    }

    @Test
    public void weiboRepostReportsServerAnswer() throws Exception {
        serveWeiboApi();
        Hashtable<String, String> params = new Hashtable<>();
        params.put("type", "repost");
        params.put("weiboId", "3456");
        params.put("token", "tok-1");
        // The repost type sends weiboId 3456 with tok-1, and the server's reply body comes back
        // verbatim as errorMsg with code 0.
        weibo().misc(params);
        assertEquals("nativeOnMiscResult(com/zallarix/plugin/ShareWeibo, 0, {errorMsg={\"id\":3456}})",
                TestGame.awaitCall("nativeOnMiscResult("));
    }

    @Test
    public void engineRepostUsesStoredLoginToken() throws Exception {
        serveWeiboApi();
        // Clearing the static field removes any token stored by an earlier test. The first repost
        // therefore reports false with "accessToken is invalid!".
        Cocos2dxHelper.mMyWeiboOpenApi = null;
        Cocos2dxHelper.repostSinaWeibo("77", "nice", "", "12345");
        assertEquals("nativeWeiboRepostCallback(false, accessToken is invalid!)", TestGame.awaitCall("nativeWeiboRepostCallback("));

        Intent sso = startedLogin();
        shadowOf(activity).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("accessToken", "tok-1"));
        // Waiting for the login result makes sure tok-1 is stored before the second repost, which
        // then gets the server's echo of id 77.
        TestGame.awaitCall("nativeOnLoginResult(");
        Cocos2dxHelper.repostSinaWeibo("77", "nice", "", "12345");
        assertNotNull(TestGame.awaitCall("nativeWeiboRepostCallback(true, {\"id\":77})"));
    }

    private ShareWechat wechat() {
        ShareWechat wechat = new ShareWechat(activity);
        Hashtable<String, String> dev = new Hashtable<>();
        dev.put("appId", "wx-app");
        wechat.configDeveloperInfo(dev);
        return wechat;
    }

    @Test
    public void wechatJumpToProfileOpensWechat() {
        // Registering com.tencent.mm in the shadow package manager makes WeChat count as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("type", "jumpToProfile");
        params.put("username", "gh_account");
        params.put("profileType", "device");
        wechat().misc(params);
        assertEquals("nativeOnMiscResult(com/zallarix/plugin/ShareWechat, 0, {errorMsg=Success})",
                TestGame.awaitCall("nativeOnMiscResult("));
        // The WeChat intent is started from the application context, not the activity. profileType
        // "device" arrives as the int extra 1.
        Intent toWechat = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getPackage());
        assertEquals("gh_account", toWechat.getStringExtra("toUserName"));
        assertEquals(1, toWechat.getIntExtra("profileType", -1));
    }

    @Test
    public void wechatNotInstalledOrBadParamsFails() {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("type", "jumpToProfile");
        params.put("username", "gh_account");
        ShareWechat wechat = wechat();
        // With WeChat not installed, the call fails with code 1 and "Not installed" before any
        // intent is started.
        wechat.misc(params);
        assertEquals("nativeOnMiscResult(com/zallarix/plugin/ShareWechat, 1, {errorMsg=Not installed})",
                TestGame.awaitCall("nativeOnMiscResult("));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // Once WeChat is installed, removing the username makes JumpToProfileWebview fail. The
        // loop then drains every started activity to show none went to WeChat.
        params.remove("username");
        params.put("type", "JumpToProfileWebview");
        wechat.misc(params);
        assertNotNull(TestGame.awaitCall("nativeOnMiscResult(com/zallarix/plugin/ShareWechat, 1, {errorMsg=Not have valid username!})"));
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), !"com.tencent.mm".equals(started.getPackage()));
        }
    }
}

/*
 * Exercises the SDK's payment, share, invite and role calls under Robolectric, from the game's
 * static helper calls down to the callbacks the game receives. Each test starts a local publisher
 * server, points the SDK at it and starts the test game; PlayBilling's static paid flag decides
 * whether the fake store's purchase pays. Purchases go through the payment activity starting
 * PurchaseActivity for a result; the test builds that activity, takes its result and hands it back
 * as Android would. The static login, post and await helpers are shared with the other SDK tests,
 * and activities opened here are destroyed in teardown before the SDK is ended.
 */
package com.selrifen.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.android.vending.billing.PurchaseActivity;
import com.karumi.dexter.DexterActivity;
import com.lanrivex.dreamworld.GameActivity;
import com.lanrivex.dreamworld.GamotaNativeHelper;
import com.lanrivex.dreamworld.TestGame;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.commons.ReceiptDatabase;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.ui.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import publisher.PublisherServer;

/** Payment and share jobs of the publisher SDK, from the game's static calls to what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkPaymentTest {
    private PublisherServer server;
    private GameActivity game;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every payment or share activity opened, so teardown can take each through
     * pause, stop and destroy.
     */
    private final List<ActivityController<BaseActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = PublisherServer.start(0);
        System.setProperty(SelriFen.BASE_URL_SETTING, server.url());
        game = TestGame.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The paid flag is static, so it is reset for the next test.
        PlayBilling.setPaid(false);
        for (ActivityController<BaseActivity> controller : opened) controller.pause().stop().destroy();
        SdkAccountTest.endSdk();
        server.stop();
        System.clearProperty(SelriFen.BASE_URL_SETTING);
    }

    @Test
    public void paidPurchaseIsConfirmedReachesGameAndPaymentViewCloses() throws Exception {
        login(server, "buyer001");
        PlayBilling.setPaid(true);
        GamotaNativeHelper.showPaymentView();
        BaseActivity payment = open(nextStarted());

        GridView packages = payment.findViewById(R.id.packagesItem);
        // The adapter is set only once the packages have arrived from the server.
        await(() -> packages.getAdapter());
        // Position 1 is the second package the server lists, shown as 550 Gold for 4.99 USD.
        View cell = packages.getAdapter().getView(1, null, packages);
        assertEquals("550 Gold", ((TextView) cell.findViewById(R.id.packageAmount)).getText().toString());
        assertEquals("4.99 USD", ((TextView) cell.findViewById(R.id.paymentMethodsAmount)).getText().toString());
        // Clicking a package starts the store purchase that answerOfStore picks up.
        packages.performItemClick(cell, 1, 1);

        Intent answer = answerOfStore(payment);
        String call = TestGame.awaitCall("onPaymentSuccess(");
        assertNotNull(call);
        assertTrue(call, call.contains("gold_550"));
        // The kept receipt goes once the confirmation is logged.
        String signature = answer.getStringExtra(PlayBilling.INAPP_DATA_SIGNATURE);
        // The receipt is kept locally until its confirmation is logged on the server, so the wait
        // ends once it is gone; the server's call list is the failure message.
        assertNotNull(server.calls().toString(), await(() -> new ReceiptDatabase(app).getLogReceipt(signature) == null ? true : null));
        assertTrue(server.calls().contains("POST /sdk/log-receipt-confirm"));

        // The game closes the view, is told so, and the activity finishes.
        GamotaNativeHelper.closePaymentView();
        assertNotNull(TestGame.awaitCall("onClosePaymentView("));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void unpaidPurchaseConfirmsNothing() throws Exception {
        login(server, "buyer002");
        // A package named by the game is bought as soon as the packages are known.
        GamotaNativeHelper.showPaymentViewWithPackageID("gold_100");
        BaseActivity payment = open(nextStarted());
        Intent answer = answerOfStore(payment);

        // An unpaid store answer carries no purchase data, so no confirmation is posted, the game
        // hears nothing and the payment view stays open.
        assertNull(answer.getStringExtra(PlayBilling.INAPP_PURCHASE_DATA));
        assertNull(TestGame.awaitCall("onPaymentSuccess("));
        assertTrue(!server.calls().contains("POST /sdk/google-receipt-confirm"));
        assertTrue(!payment.isFinishing());
    }

    @Test
    public void receiptAlreadyConfirmedPaysOnce() throws Exception {
        login(server, "buyer003");
        PlayBilling.setPaid(true);
        GamotaNativeHelper.showPaymentViewWithPackageID("gold_1200");
        BaseActivity payment = open(nextStarted());
        // Done by hand here, rather than through answerOfStore, so the same store intent and
        // answer can be delivered a second time.
        ShadowActivity.IntentForResult buy = storeStarted(payment);
        Activity store = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).setup().get();
        Intent answer = shadowOf(store).getResultIntent();
        shadowOf(payment).receiveResult(buy.intent, Activity.RESULT_OK, answer);
        assertNotNull(TestGame.awaitCall("onPaymentSuccess("));

        // The same receipt delivered again is refused by the server and pays nothing more.
        shadowOf(payment).receiveResult(buy.intent, Activity.RESULT_OK, new Intent(answer));
        assertEquals("Receipt already confirmed", await(() -> ShadowToast.getTextOfLatestToast()));
        // Counts every payment success the game logged, so a second payout would show as 2.
        long paid = TestGame.log("dygame").stream().filter(m -> m.startsWith("onPaymentSuccess(")).count();
        assertEquals(1, paid);
    }

    @Test
    public void shareScreenFacebookPostsThePhotoAndReachesGame() throws Exception {
        login(server, "sharer01");
        File shot = new File(app.getCacheDir(), "shot.png");
        // The path is passed before the file exists; the PNG is written afterwards.
        GamotaNativeHelper.shareScreenFacebook(shot.getPath());
        // The game writes the screenshot after the call.
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseActivity share = open(nextStarted());
        assertEquals("NoFragment", share.getIntent().getStringExtra("fragment"));
        // Refused once before: after the rationale the system is asked again, and grants.
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Rationale true marks the permission as refused once, so the SDK shows its rationale
        // before the system asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, nextStarted()).setup().get();
        assertEquals(read[0], shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(read);
        // The grant is set before the result is delivered, so a later permission check by the SDK
        // also sees it.
        ask.onRequestPermissionsResult(42, read, new int[]{PackageManager.PERMISSION_GRANTED});

        // The share confirmation dialog; accepting it posts the photo and finishes the share
        // activity.
        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String call = TestGame.awaitCall("onShareFacebookSuccess(");
        assertNotNull(call);
        assertTrue(call, call.contains("sharer01"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void inviteFacebookFriendsShowsTheGameRequest() {
        GamotaNativeHelper.inviteFacebookFriends();
        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // The invite dialog's message is the SDK's own invite string resource.
        assertEquals(app.getString(R.string.com_gamota_invite), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void messengerShareWaitsForStoragePermissionAndARefusalSendsNothing() throws Exception {
        File shot = new File(app.getCacheDir(), "shot_messenger.png");
        GamotaNativeHelper.shareScreenMessenger(shot.getPath());
        Intent ask = nextStarted();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestGame.idle();
        // Drains every activity the game started for a result and checks that none went to the
        // messenger package after the refusal.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            assertTrue(!"com.facebook.orca".equals(r.intent.getPackage()));
        }

        // With the permission already granted the share goes out at once, without the permission
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GamotaNativeHelper.shareScreenMessenger(shot.getPath());
        ShadowActivity.IntentForResult send = await(() -> shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_SEND, send.intent.getAction());
        assertEquals("com.facebook.orca", send.intent.getPackage());
        // The file is shared through the game's file provider as a content URI made of the
        // provider authority, "root" and the file's canonical path.
        assertEquals(Uri.parse("content://com.lanrivex.dreamworld.fileprovider/root" + shot.getCanonicalPath()),
                send.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The receiving app is granted read access to that URI.
        assertTrue((send.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void roleSetBeforeLoginIsNotSentAndLogsNobodyOut() {
        // Before any login, setting a role neither reaches the server nor logs anyone out nor
        // shows a toast.
        GamotaNativeHelper.setRoleWithRoleName("Hero", "r7", "Server 1", "s1");
        assertNull(TestGame.awaitCall("onUserLogout("));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!server.calls().contains("POST /sdk/set-role"));
    }

    /** The store's answer to the purchase the payment view started, handed back as Android would. */
    private static Intent answerOfStore(BaseActivity payment) {
        ShadowActivity.IntentForResult buy = storeStarted(payment);
        // The payment view starts the store with request code 1001.
        assertEquals(1001, buy.requestCode);
        Activity store = Robolectric.buildActivity(PurchaseActivity.class, buy.intent).setup().get();
        // The store activity's own result code and data are delivered to the payment view, then
        // the looper runs its handling.
        shadowOf(payment).receiveResult(buy.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        TestGame.idle();
        return shadowOf(store).getResultIntent();
    }

    /** The purchase that the payment view started at the store, once the packages have come. */
    private static ShadowActivity.IntentForResult storeStarted(BaseActivity payment) {
        ComponentName store = new ComponentName(payment, PurchaseActivity.class);
        return await(() -> {
            // Peeks first so an unrelated started activity stays queued; only the store's intent
            // is popped and returned.
            ShadowActivity.IntentForResult started = shadowOf(payment).peekNextStartedActivityForResult();
            return started != null && store.equals(started.intent.getComponent()) ? shadowOf(payment).getNextStartedActivityForResult() : null;
        });
    }

    /** A user registered and logged in on the server, stored and announced as the login screens do. */
    static void login(PublisherServer server, String user) throws Exception {
        // The SDK has started up logged out.
        SdkAccountTest.beginBehindSignatureCheck(server);
        // The email is form-encoded: %40 stands for the @ sign.
        post(server, "game/register", "username=" + user + "&password=secret1&email=" + user + "%40player.test");
        JSONObject data = new JSONObject(post(server, "game/login", "username=" + user + "&password=secret1")).getJSONObject("data");
        // Writes the keys the login screens write, encrypted with the SDK's password, so the SDK
        // reads the user as logged in.
        new EncryptedPreferences.Builder(RuntimeEnvironment.getApplication()).withEncryptionPassword(Constants.ENCRYPTION_PASSWORD).build().edit()
                .putString("accessToken", data.getString("access_token"))
                .putString("userId", data.getString("user_id"))
                .putString("userName", data.getString("username"))
                .putString("userEmail", data.getString("email"))
                .putString("loginType", "login_appota")
                .putBoolean("isLogin", true).apply();
        GMOUserLoginResult result = new GMOUserLoginResult();
        result.setUserName(user);
        result.setUserId(data.getString("user_id"));
        result.setAccessToken(data.getString("access_token"));
        // The "LoginSuccess" tag is the event the login screens post; the idle that follows lets
        // subscribers run.
        EventBus.getDefault().post(result, "LoginSuccess");
        TestGame.idle();
    }

    static String post(PublisherServer server, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so a refused request fails the caller
        // instead of returning the error body.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private Intent nextStarted() {
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    private BaseActivity open(Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        opened.add(controller);
        TestGame.idle();
        return controller.get();
    }

    /** Runs the main looper, clock included, until the supplier gives non-null; up to twenty seconds. */
    static <T> T await(Supplier<T> supplier) {
        // The deadline is wall-clock time, since the looper's clock is advanced by hand below.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 50 ms and runs what falls due, so
            // delayed posts also fire.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = supplier.get();
            if (value != null) return value;
            try {
                // A short real sleep lets server threads and background tasks progress between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Null on timeout or interruption, so callers assert on the result to fail clearly.
        return null;
    }
}

/*
 * Runs the SDK that a game drives through getInstance and then configure, which must come first
 * because the other public methods use the preferences, receipt database, network operator and
 * context it sets up. configure picks the server domain, registers this object for event-bus tags,
 * posts an InitializeRunnable after 500 ms and starts a five-minute CCU loop, all on one
 * main-thread handler. Later server replies arrive through callback objects that are handed to the
 * network operator together with this instance. The login session lives only in
 * encryptedPreferences under keys such as "isLogin", "accessToken" and "userId", and
 * isUserLoggedIn, getUserInfo, clearSession and roleJson all read or change those keys. Screens
 * open as BaseActivity, with a "fragment" extra naming the view, through startScreen.
 */
package com.selrifen.v5;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.commons.ReceiptDatabase;
import com.selrifen.v5.commons.StringConstants;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.selrifen.v5.libs.eventbus.Subscriber;
import com.selrifen.v5.libs.facebook.messenger.MessengerUtils;
import com.selrifen.v5.libs.facebook.messenger.ShareToMessengerParams;
import com.selrifen.v5.libs.facebook.share.model.GameRequestContent;
import com.selrifen.v5.libs.facebook.share.widget.GameRequestDialog;
import com.selrifen.v5.model.FloatMenuModel;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.network.CancelableCallback;
import com.selrifen.v5.network.NetworkOperator;
import com.selrifen.v5.ui.BaseActivity;
import com.selrifen.v5.ui.BrowserActivity;
import com.selrifen.v5.widget.FloatingButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK the game drives: set-up, the account screens, and the results sent back through
 * sdkCallback. The server's base URL is the system property "selrifen.baseUrl" (default
 * http://127.0.0.1:8765/) until the server names another domain.
 */
public class SelriFen {
    private static final String TAG = "GamotaSDKV5";
    public static final String BASE_URL_SETTING = "selrifen.baseUrl";
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000). It is used both as the delay before
     * the first CCU report and as the gap between later reports.
     */
    private static final long CCU_INTERVAL = 5 * 60 * 1000;
    /**
     * Request code that Android hands back with the share result, which lets an activity-result
     * handler recognise this share.
     */
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1002;
    /**
     * Must match a FileProvider authority declared in the app manifest; otherwise
     * FileProvider.getUriForFile in sendToMessenger throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.lanrivex.dreamworld.fileprovider";
    private static SelriFen instance;

    /**
     * Starts from the system property or the local default. configure replaces it with a domain
     * stored in preferences when one exists, and updatePhonenumber builds its URL from it.
     */
    public static String defaultDomain = System.getProperty(BASE_URL_SETTING, "http://127.0.0.1:8765/");
    /**
     * Static, so the choice made in setSDKButtonVisibility applies to every floating button
     * created later. addFloatingButton passes its negation to FloatingButton.
     */
    static boolean showFloatButton = true;

    public GMOSDKCallback sdkCallback;
    public String apiKey = "";
    Context context;
    Activity activity;
    EncryptedPreferences encryptedPreferences;
    GamotaPreferencesHelper preferenceHelper;
    ReceiptDatabase db;
    /**
     * setSDKButtonVisibility builds a button from this list when no button exists yet and the list
     * is not empty.
     */
    List<FloatMenuModel> menuList = new ArrayList<>();

    private NetworkOperator networkOperator;
    private FloatingButton floatingButton;
    /**
     * Every delayed job (start-up, CCU loop, banner removal) runs on the UI thread, so the banner
     * can be removed from the view tree there. destroySDK cancels all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean hideWelcomeView;
    private boolean autoShowLoginDialog;
    /**
     * Read only inside configure, so setKeepLoginSession changes nothing unless it is called
     * before configure.
     */
    private boolean keepLoginSession = true;
    /**
     * Sent with every clientCheckIn: the one at start-up and each one made by setPushGroup.
     */
    private String pushGroup = "";

    /**
     * Runs one CcuRunnable and then re-posts itself, so a report goes out every CCU_INTERVAL until
     * destroySDK removes the handler's callbacks.
     */
    private final Runnable ccuLoop = new Runnable() {
        @Override
        public void run() {
            new CcuRunnable(SelriFen.this).run();
            handler.postDelayed(this, CCU_INTERVAL);
        }
    };

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized SelriFen getInstance() {
        if (instance == null) {
            instance = new SelriFen();
        }
        return instance;
    }

    public void configure(Activity activity, GMOSDKCallback callback) {
        this.activity = activity;
        this.context = activity;
        this.sdkCallback = callback;
        // Built before clearSession and readApiKey run, because clearSession edits these
        // preferences.
        encryptedPreferences = new EncryptedPreferences.Builder(context).withEncryptionPassword(Constants.ENCRYPTION_PASSWORD).build();
        preferenceHelper = GamotaPreferencesHelper.getInstance().init(context);
        db = new ReceiptDatabase(context);
        networkOperator = NetworkOperator.getInstance().init(context);
        apiKey = readApiKey();
        String storedDomain = preferenceHelper.getDefaultDomain();
        // A non-empty stored domain wins. When the stored value is "", the system property is read
        // again, and if it is unset the current defaultDomain is kept.
        defaultDomain = TextUtils.isEmpty(storedDomain) ? System.getProperty(BASE_URL_SETTING, defaultDomain) : storedDomain;
        if (!keepLoginSession) {
            // With keepLoginSession set to false, every configure wipes the saved session, so the
            // user has to log in again each time the game starts.
            clearSession();
        }
        // Registering lets the @Subscriber methods below receive the "LoginSuccess", "LoginError"
        // and "EventLogout" events.
        EventBus.getDefault().register(this);
        handler.postDelayed(new InitializeRunnable(this), 500);
        handler.postDelayed(ccuLoop, CCU_INTERVAL);
    }

    /**
     * Returns the manifest meta-data string "com.selrifen.v5.ApiKey". It returns "" when the key
     * is absent or the package cannot be looked up.
     */
    private String readApiKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("com.selrifen.v5.ApiKey") != null) {
                return info.metaData.getString("com.selrifen.v5.ApiKey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void destroySDK() {
        // Passing null removes every pending runnable on this handler: the start-up job, ccuLoop
        // and the welcome-banner removal.
        handler.removeCallbacksAndMessages(null);
        if (floatingButton != null) {
            floatingButton.cleanResources();
            floatingButton = null;
        }
        EventBus.getDefault().unregister(this);
        CancelableCallback.cancelAll();
        // After this, startScreen falls back to the stored context with FLAG_ACTIVITY_NEW_TASK,
        // and addFloatingButton does nothing.
        activity = null;
    }

    void initializeSDK() {
        // The four requests go out back to back. Their replies can arrive in any order, and each
        // is handled by its own callback.
        networkOperator.getDomain(new DomainCallback(this));
        networkOperator.clientCheckIn(pushGroup, new NoOpCallback(this));
        networkOperator.clientGetPaymentConfig(new KeySignCallback(this));
        new AdsIdOpenTask(this).execute();
    }

    /**
     * The server's keySign must be the SHA-1 of the app's signing certificate; otherwise the app
     * is marked invalid and the start goes no further.
     */
    void checkKeySign(JSONObject json) throws JSONException {
        // getString throws JSONException to the caller when "keySign" is missing. equalsIgnoreCase
        // lets an upper-case hex value from the server match the lower-case hex from appSignature.
        if (json.getString("keySign").equalsIgnoreCase(appSignature())) {
            preferenceHelper.setIsSignAppInvalid(false);
            handleAfterCheckKeySign(json);
        } else {
            // The flag is kept in the plain preferences, where other code can read it through
            // isSignAppInvalid.
            preferenceHelper.setIsSignAppInvalid(true);
            Log.e(TAG, "app signature does not match keySign");
        }
    }

    /**
     * Returns the SHA-1 of the first signing certificate as lower-case hex. It returns "" when
     * there are no signatures or when any step throws.
     */
    private String appSignature() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                // "%02x" keeps the leading zero, so the byte 0x0a becomes "0a", and a 20-byte
                // digest always gives 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    void handleAfterCheckKeySign(JSONObject json) {
        // Each support link is saved only when its key is present, so a reply without it leaves
        // the earlier stored value in place.
        if (json.has("fanpage")) {
            preferenceHelper.setSupportFanpage(json.optString("fanpage"));
        }
        if (json.has("website")) {
            preferenceHelper.setSupportWebsite(json.optString("website"));
        }
        networkOperator.checkUpdate(new UpdateCheckCallback(this));
        // A saved session goes straight to login tracking. Without one, the login screen opens
        // only if setAutoShowLoginDialog(true) was called.
        if (isUserLoggedIn()) {
            new AdsIdLoginTask(this).execute();
        } else if (autoShowLoginDialog) {
            showLoginView();
        }
    }

    void trackOpen(String adsId) {
        networkOperator.trackOpen(new PirateIdCallback(this));
    }

    void trackLogin(String adsId) {
        networkOperator.trackLogin(new AlertLoginCallback(this));
    }

    void trackConfig(String adsId) {
        networkOperator.trackConfig(new MenuCallback(this));
    }

    void setRole(String adsId) {
        // The role JSON is sent only while logged in. LogoutOn401Callback handles the reply.
        if (isUserLoggedIn()) {
            networkOperator.setRole(roleJson(), new LogoutOn401Callback(this));
        }
    }

    void logCCU() {
        if (isUserLoggedIn()) {
            networkOperator.logCCU(new LogoutOn401Callback(this));
        }
    }

    /**
     * Returns false only when a running process has foreground importance and a process name equal
     * to the package name. A null process list counts as background.
     */
    boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true;
    }

    void handleAlertLogin(JSONObject json) {
        // A reply carrying neither key shows nothing.
        if (json.has("webview") || json.has("native")) {
            showAlert(json.toString(), "alert-login");
        }
    }

    /**
     * A web page alert ({"webview": ...}) or a native one ({"native": ...}).
     */
    void showAlert(String json, String actionType) {
        Intent intent = new Intent(context, BaseActivity.class);
        // The check runs on the serialized text, so json must be the raw JSON string. Any quoted
        // "webview" in it selects WebViewAlert, and anything else selects Alert.
        intent.putExtra("fragment", json.contains("\"webview\"") ? "WebViewAlert" : "Alert");
        intent.putExtra("jsonStringData", json);
        intent.putExtra("actionType", actionType);
        startScreen(intent);
    }

    void alertLogout() {
        ErrorNotifier.showErrorToast(context, context.getString(R.string.com_gamota_401_logout_message));
    }

    /**
     * Ends the session: drops it from the preferences, removes the floating button and tells the
     * game.
     */
    void confirmlogout() {
        // The name is read before clearSession removes it, so onUserLogout still receives it.
        String userName = encryptedPreferences.getString("userName", "");
        clearSession();
        if (floatingButton != null) {
            floatingButton.cleanResources();
            floatingButton = null;
        }
        if (sdkCallback != null) {
            sdkCallback.onUserLogout(userName);
        }
    }

    /**
     * Setting "isLogin" to false on its own makes isUserLoggedIn return false. The role keys
     * written by setRoleWithRoleName are left in place, so roleJson still returns them after
     * logout.
     */
    private void clearSession() {
        encryptedPreferences.edit()
                .putBoolean("isLogin", false)
                .remove("accessToken")
                .remove("userId")
                .remove("userName")
                .remove("userEmail")
                .remove("loginType")
                .apply();
    }

    /**
     * Appends a new model to the given list. order is stored on the model but not used here to
     * sort the list.
     */
    void createMenu(List<FloatMenuModel> list, String title, String link, String image, String type, String category, String status, int order) {
        FloatMenuModel model = new FloatMenuModel();
        model.setTitle(title);
        model.setLink(link);
        model.setImage(image);
        model.setType(type);
        model.setCategory(category);
        model.setStatus(status);
        model.setOrder(order);
        list.add(model);
    }

    void addFloatingButton(List<FloatMenuModel> menuList) {
        // The button is shown only to a logged-in user while an activity is attached.
        if (activity == null || !isUserLoggedIn()) {
            return;
        }
        if (floatingButton != null) {
            // The old button's resources are released before it is replaced, so at most one button
            // exists.
            floatingButton.cleanResources();
        }
        floatingButton = new FloatingButton(activity, !showFloatButton, false, menuList);
        floatingButton.commit();
    }

    void sendToMessenger(String filePath) {
        MessengerUtils.shareToMessenger(activity, REQUEST_CODE_SHARE_TO_MESSENGER,
                ShareToMessengerParams.newBuilder(FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(filePath)), "image/*").build());
    }

    @Subscriber(tag = "LoginSuccess")
    private void onLoginSuccess(GMOUserLoginResult result) {
        if (sdkCallback != null) {
            sdkCallback.onUserLoginSuccess(result);
        }
        showWelcomeView(result.getUserName());
        new AdsIdLoginTask(this).execute();
    }

    @Subscriber(tag = "LoginError")
    private void onLoginError(String message) {
        Log.e(TAG, "login error: " + message);
    }

    @Subscriber(tag = "EventLogout")
    private void onEventLogout(Boolean confirmed) {
        // A false event is ignored. Only true ends the session.
        if (confirmed) {
            confirmlogout();
        }
    }

    /**
     * The "welcome back" banner at the top of the game for two seconds.
     */
    private void showWelcomeView(String userName) {
        // setHideWelcomeView(true) turns the banner off, and without an attached activity there is
        // no window to add it to.
        if (hideWelcomeView || activity == null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final TextView banner = new TextView(activity);
        banner.setId(R.id.wlc_view_id);
        banner.setText(StringConstants.welcome_back_msg + ": " + userName);
        banner.setTextColor(Color.WHITE);
        // ARGB colour with alpha 0xCC (204 of 255), which is black at about 80 % opacity.
        banner.setBackgroundColor(0xCC000000);
        banner.setGravity(Gravity.CENTER);
        // 8 dp converted for this screen, for example 16 px at density 2.0.
        int padding = Util.convertDPToPixels(activity, 8);
        banner.setPadding(padding, padding, padding, padding);
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // After 2000 ms the banner is removed from the decor view on the main thread, and then a
        // NoOpFinishCallback is run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(banner);
                new NoOpFinishCallback(SelriFen.this).onFinishAnimationCallback();
            }
        }, 2000);
    }

    private void startScreen(Intent intent) {
        if (activity == null) {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Page 0 opens the login tab, as used by showLoginView, and page 1 the register tab, as used
     * by showRegisterView.
     */
    private void showEntry(int page) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra("fragment", "Entry");
        intent.putExtra("viewPagerCurentItem", page);
        startScreen(intent);
    }

    public void setHideWelcomeView(boolean hide) {
        hideWelcomeView = hide;
    }

    public void setAutoShowLoginDialog(boolean autoShow) {
        autoShowLoginDialog = autoShow;
    }

    public void setSDKButtonVisibility(boolean visible) {
        showFloatButton = visible;
        // An existing button is only shown or hidden. A new button is built only when it should be
        // visible and menuList holds items, and addFloatingButton still checks for login and an
        // activity.
        if (floatingButton != null) {
            floatingButton.setVisibility(visible);
        } else if (visible && !menuList.isEmpty()) {
            addFloatingButton(menuList);
        }
    }

    public void setKeepLoginSession(boolean keep) {
        keepLoginSession = keep;
    }

    public void setPushGroup(String deviceTokens) {
        // null is stored as "". The new value is checked in at once, so configure must have run
        // first.
        pushGroup = deviceTokens == null ? "" : deviceTokens;
        networkOperator.clientCheckIn(pushGroup, new NoOpCallback(this));
    }

    public void setRoleWithRoleName(String characterName, String characterId, String serverName, String serverId) {
        // These values are read back by roleJson, whose result is sent by setRole, confirmPayment
        // and logReceiptConfirm.
        encryptedPreferences.edit()
                .putString("roleName", characterName)
                .putString("roleId", characterId)
                .putString("serverName", serverName)
                .putString("serverId", serverId)
                .apply();
        new AdsIdRoleTask(this).execute();
    }

    public void showLoginView() {
        showEntry(0);
    }

    public void showRegisterView() {
        showEntry(1);
    }

    /**
     * Quick-login users go to "UserInfo" to set up their account, other users to "UserAbout" tab 1,
     * and anyone not logged in to the login screen.
     */
    public void showUserInfoView() {
        if (!isUserLoggedIn()) {
            showEntry(0);
            return;
        }
        Intent intent = new Intent(context, BaseActivity.class);
        // A loginType of "login_quick" marks a quick-login account.
        if (encryptedPreferences.getString("loginType", "").equals("login_quick")) {
            intent.putExtra("fragment", "UserInfo");
            intent.putExtra("isForceUpdate", false);
        } else {
            intent.putExtra("fragment", "UserAbout");
            intent.putExtra("tabHostCurentItem", 1);
            intent.putExtra("packageID", "");
        }
        startScreen(intent);
    }

    /**
     * Returns null when logged out. A missing loginType becomes "login_appota", and other missing
     * fields become "".
     */
    public GMOUserLoginResult getUserInfo() {
        if (!isUserLoggedIn()) {
            return null;
        }
        GMOUserLoginResult result = new GMOUserLoginResult();
        result.setAccessToken(encryptedPreferences.getString("accessToken", ""));
        result.setEmail(encryptedPreferences.getString("userEmail", ""));
        result.setLoginType(encryptedPreferences.getString("loginType", "login_appota"));
        result.setUserId(encryptedPreferences.getString("userId", ""));
        result.setUserName(encryptedPreferences.getString("userName", ""));
        result.setPackageName(context.getPackageName());
        return result;
    }

    public boolean isUserLoggedIn() {
        // The null check makes this return false before configure has run.
        return encryptedPreferences != null && encryptedPreferences.getBoolean("isLogin", false);
    }

    public void logout() {
        if (isUserLoggedIn()) {
            confirmlogout();
        }
    }

    public void switchAccount() {
        // logout does nothing when no one is logged in, but the login screen opens either way.
        logout();
        showLoginView();
    }

    public void inviteFacebookFriends() {
        GameRequestDialog.show(activity, new GameRequestContent.Builder()
                .setMessage(context.getString(R.string.com_gamota_invite)).build());
    }

    public void shareScreenFacebook(String filePath) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra("fragment", "NoFragment");
        intent.putExtra("filePath", filePath);
        startScreen(intent);
    }

    public void shareScreenMessenger(String filePath) {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new SendFilePermissionListener(this, filePath))
                .check();
    }

    public void getPhonenumber() {
        // The sign is SHA-1 hex of token, "|" and apiKey; for example, token "t" and key "k" hash
        // the string "t|k".
        String sign = Util.SHA1(encryptedPreferences.getString("accessToken", "") + "|" + apiKey);
        networkOperator.getPhonenumber(sign, new PhoneNumberCallback(this));
    }

    public void updatePhonenumber() {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", context.getString(R.string.com_gamota_update_phone));
        intent.putExtra("url", defaultDomain + (defaultDomain.endsWith("/") ? "" : "/") + "phone/update?token="
                + networkOperator.generateTokenPayment(encryptedPreferences.getString("userId", ""), "android"));
        startScreen(intent);
    }

    public void showPaymentView() {
        showPaymentViewWithPackageID("");
    }

    public void showPaymentViewWithPackageID(String packageID) {
        if (!isUserLoggedIn()) {
            showEntry(0);
            return;
        }
        Intent intent = new Intent(context, BaseActivity.class);
        intent.putExtra("fragment", "UserAbout");
        // Tab 0 is payment, while showUserInfoView opens the same fragment on tab 1. An empty
        // packageID is what showPaymentView passes.
        intent.putExtra("tabHostCurentItem", 0);
        intent.putExtra("packageID", packageID);
        startScreen(intent);
    }

    public void closePaymentView() {
        // Only receivers registered with LocalBroadcastManager for the "cl_pmv_ac" action get this
        // broadcast.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cl_pmv_ac"));
    }

    /**
     * A paid store purchase: its receipt is kept until the server has confirmed it.
     */
    public void confirmPayment(String receipt, String signature, String packageID) {
        // The lookup by signature keeps a retried purchase from adding a second row.
        if (db.getLogReceipt(signature) == null) {
            db.addLogReceipt(receipt, signature);
        }
        networkOperator.confirmPayment(receipt, signature, packageID, roleJson(), new PaymentConfirmCallback(this, receipt, signature, packageID));
    }

    void logReceiptConfirm(String receipt, String signature, String packageID) {
        // ReceiptDeleteCallback is given the signature, which identifies the stored row for this
        // receipt.
        networkOperator.logReceiptConfirm(receipt, signature, packageID, roleJson(), new ReceiptDeleteCallback(this, signature));
    }

    /**
     * Builds role_name, role_id, server_name and server_id from preferences. Each is "" when
     * setRoleWithRoleName has never run.
     */
    private JSONObject roleJson() {
        JSONObject role = new JSONObject();
        try {
            role.put("role_name", encryptedPreferences.getString("roleName", ""))
                    .put("role_id", encryptedPreferences.getString("roleId", ""))
                    .put("server_name", encryptedPreferences.getString("serverName", ""))
                    .put("server_id", encryptedPreferences.getString("serverId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return role;
    }
}

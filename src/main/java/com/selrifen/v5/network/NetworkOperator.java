/*
 * Single shared client that turns SDK actions into HTTP calls. Each public method gathers locale,
 * device, app and stored-session values, picks one of three Retrofit services and enqueues the
 * request with the caller's callback. init must run before any call, because nearly every method
 * reads the context and the encrypted preferences that init sets. The services are created lazily
 * on the first call and rebuilt whenever the configured domain changes, so requests made after a
 * domain switch go to the new host.
 */
package com.selrifen.v5.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.selrifen.v5.SelriFen;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Owns the Retrofit services, built on SelriFen.defaultDomain (rebuilt when it changes). Results
 * reach the callbacks on the main thread. The sdk/... calls take one token: Base64 of a JSON object
 * with the api key, the device and the signed-in user.
 */
public class NetworkOperator {
    public static final String SDK_VERSION = "5.0.21";
    /**
     * Created eagerly; init may be called again later, and each call replaces the stored context
     * and preferences.
     */
    private static final NetworkOperator instance = new NetworkOperator();

    private Context context;
    /**
     * The normalized domain the current services were built for; it is null until the first build,
     * which forces that build.
     */
    private String baseUrl;
    private AppotaLoginService loginService;
    private GamotaApiService apiService;
    private DomainApiService domainService;
    /**
     * The stored session (userId, userName, accessToken, adsId, isLogin) is read from here on
     * every request, so a value written elsewhere is picked up by the next call.
     */
    private EncryptedPreferences encryptedPreferences;

    public static NetworkOperator getInstance() {
        return instance;
    }

    public NetworkOperator init(Context context) {
        this.context = context.getApplicationContext();
        encryptedPreferences = new EncryptedPreferences.Builder(this.context)
                .withEncryptionPassword(Constants.ENCRYPTION_PASSWORD).build();
        return this;
    }

    /**
     * Synchronized so that concurrent first calls build the services only once and no caller sees
     * baseUrl updated while the services are still being replaced.
     */
    private synchronized void ensureServices() {
        String domain = SelriFen.defaultDomain.endsWith("/") ? SelriFen.defaultDomain : SelriFen.defaultDomain + "/";
        if (domain.equals(baseUrl)) {
            return;
        }
        // Retrofit's callback executor posts every result to the main looper, so callbacks may
        // touch views directly.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        loginService = retrofit.create(AppotaLoginService.class);
        apiService = retrofit.create(GamotaApiService.class);
        domainService = retrofit.create(DomainApiService.class);
        // baseUrl is assigned only after all three services exist; if a build throws, the next
        // call tries again.
        baseUrl = domain;
    }

    /**
     * This is not the public login(username, password, callback): it only returns the current
     * login service after checking the domain.
     */
    private AppotaLoginService login() {
        ensureServices();
        return loginService;
    }

    private GamotaApiService api() {
        ensureServices();
        return apiService;
    }

    private String lang() {
        return Locale.getDefault().getLanguage();
    }

    private String deviceId() {
        // ANDROID_ID can be null, and an empty string is sent in its place.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private String pid() {
        return GamotaPreferencesHelper.getInstance().init(context).getCurrentPirateID();
    }

    private String appVersion() {
        try {
            // A missing versionName or an unknown package yields an empty string rather than an
            // exception.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Puts the fixed fields into extra, or into a new object when extra is null. When an object is
     * passed, the keys are written into the caller's object itself, and any of its keys with the
     * same names are overwritten. For example, {"push_token":"t"} gains api_key, device_id,
     * ads_id, user_id, access_token, client_version, sdk_version and package_name before being
     * encoded.
     */
    private String token(JSONObject extra) {
        try {
            JSONObject token = extra == null ? new JSONObject() : extra;
            token.put("api_key", SelriFen.getInstance().apiKey);
            token.put("device_id", deviceId());
            token.put("ads_id", encryptedPreferences.getString("adsId", ""));
            token.put("user_id", encryptedPreferences.getString("userId", ""));
            token.put("access_token", encryptedPreferences.getString("accessToken", ""));
            token.put("client_version", appVersion());
            token.put("sdk_version", SDK_VERSION);
            token.put("package_name", context.getPackageName());
            // The JSON text is turned into UTF-8 bytes first. NO_WRAP keeps the token on one line,
            // and URL_SAFE writes '-' and '_' in place of '+' and '/'; '=' padding is still kept.
            return Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (JSONException e) {
            // A failed put yields an empty token, and callers send it as is.
            return "";
        }
    }

    /**
     * The username, password and e-mail are sent as given, together with the platform "android"
     * and the OS release.
     */
    public void register(String username, String password, String email, CancelableCallback<ResponseBody> callback) {
        login().register(SelriFen.getInstance().apiKey, lang(), username, password, email, deviceId(), "android",
                Build.VERSION.RELEASE, pid()).enqueue(callback);
    }

    public void login(String username, String password, CancelableCallback<ResponseBody> callback) {
        login().login(SelriFen.getInstance().apiKey, lang(), username, password, deviceId(), "android",
                Build.VERSION.RELEASE, appVersion(), pid()).enqueue(callback);
    }

    public void quickLogin(CancelableCallback<ResponseBody> callback) {
        login().quickLogin(SelriFen.getInstance().apiKey, lang(), deviceId(), "android", Build.VERSION.RELEASE,
                appVersion(), Build.MANUFACTURER, pid(), SDK_VERSION).enqueue(callback);
    }

    public void loginFacebook(String facebookAccessToken, CancelableCallback<ResponseBody> callback) {
        login().loginFacebook(SelriFen.getInstance().apiKey, lang(), facebookAccessToken, deviceId(), "android",
                Build.VERSION.RELEASE, appVersion(), pid()).enqueue(callback);
    }

    public void loginGoogle(String googleAccessToken, CancelableCallback<ResponseBody> callback) {
        login().loginGoogle(SelriFen.getInstance().apiKey, lang(), googleAccessToken, deviceId(), "android",
                Build.VERSION.RELEASE, appVersion(), pid()).enqueue(callback);
    }

    /**
     * Values pass through untouched; unlike the other login calls, no api key, language or device
     * fields are added.
     */
    public void getAccessToken(String clientId, String grantType, String requestToken, CancelableCallback<ResponseBody> callback) {
        login().getAccessToken(clientId, grantType, requestToken).enqueue(callback);
    }

    public void getInfoUser(String accessToken, CancelableCallback<ResponseBody> callback) {
        login().getInfoUser(accessToken).enqueue(callback);
    }

    public void updateUserInfo(String accessToken, String data, String currentPassword, CancelableCallback<ResponseBody> callback) {
        login().updateUserInfo(accessToken, lang(), deviceId(), data, currentPassword).enqueue(callback);
    }

    public void registerPush(String pushToken, CancelableCallback<ResponseBody> callback) {
        try {
            // The push token travels inside the encoded token next to the fixed fields, not as its
            // own parameter.
            api().registerPush(token(new JSONObject().put("push_token", pushToken))).enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a token without sending anything: the fixed fields plus payment_user and platform,
     * returned for the caller to use.
     */
    public String generateTokenPayment(String userId, String platform) {
        try {
            return token(new JSONObject().put("payment_user", userId).put("platform", platform));
        } catch (JSONException e) {
            return "";
        }
    }

    public void getDomain(CancelableCallback<ResponseBody> callback) {
        // The domain service has no accessor like login() or api(), so the domain check runs here
        // directly.
        ensureServices();
        domainService.getDomain().enqueue(callback);
    }

    public void clientCheckIn(String userGroups, CancelableCallback<ResponseBody> callback) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The tablet flag is "1" when the screen size class is large or larger. The resolution is
        // sent as width x height in pixels, for example "1080x1920".
        boolean tablet = (context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
        // The arguments are positional and must follow the parameter order of the service method;
        // the empty strings fill their slots as they stand.
        api().clientCheckIn(SelriFen.getInstance().apiKey, Build.VERSION.RELEASE, lang(), deviceId(), SDK_VERSION,
                Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), context.getPackageName(), appVersion(), token(null),
                userGroups, encryptedPreferences.getString("adsId", ""), "", encryptedPreferences.getString("userId", ""),
                "", Build.DEVICE, metrics.widthPixels + "x" + metrics.heightPixels, tablet ? "1" : "0", "",
                encryptedPreferences.getBoolean("isLogin", false) ? "1" : "0", appVersion(), pid()).enqueue(callback);
    }

    public void clientGetPaymentConfig(CancelableCallback<ResponseBody> callback) {
        api().clientGetPaymentConfig(token(null)).enqueue(callback);
    }

    public void confirmPayment(String receipt, String signature, String target, JSONObject role, CancelableCallback<ResponseBody> callback) {
        // role must not be null. optString turns a missing role or server key into an empty string
        // instead of failing.
        api().confirmPayment(SelriFen.getInstance().apiKey, receipt, signature, "0", target, role.optString("role_id"),
                role.optString("role_name"), role.optString("server_id"), role.optString("server_name"), "android",
                encryptedPreferences.getString("userId", ""), encryptedPreferences.getString("userName", "")).enqueue(callback);
    }

    /**
     * sign is the SHA-1 of "receipt|apiKey", as the phone number's signature is of the session.
     */
    public void logReceiptConfirm(String receipt, String signature, String target, JSONObject role, CancelableCallback<ResponseBody> callback) {
        // Worked example of sign: receipt "r" and api key "k" give SHA1("r|k").
        String apiKey = SelriFen.getInstance().apiKey;
        api().logReceiptConfirm(apiKey, receipt, "0", target, role.optString("role_id"), role.optString("role_name"),
                role.optString("server_id"), role.optString("server_name"), "android", encryptedPreferences.getString("userId", ""),
                encryptedPreferences.getString("userName", ""), signature, com.selrifen.v5.commons.Util.SHA1(receipt + "|" + apiKey)).enqueue(callback);
    }

    public void checkUpdate(CancelableCallback<ResponseBody> callback) {
        api().checkUpdate(token(null)).enqueue(callback);
    }

    /**
     * These tracking calls carry nothing beyond the fixed token fields.
     */
    public void trackOpen(CancelableCallback<ResponseBody> callback) {
        api().trackOpen(token(null)).enqueue(callback);
    }

    public void trackLogin(CancelableCallback<ResponseBody> callback) {
        api().trackLogin(token(null)).enqueue(callback);
    }

    public void trackConfig(CancelableCallback<ResponseBody> callback) {
        api().trackConfig(token(null)).enqueue(callback);
    }

    public void setRole(JSONObject role, CancelableCallback<ResponseBody> callback) {
        // The role's own keys travel inside the token next to the fixed fields, and the caller's
        // role object gains those fields too.
        api().setRole(token(role)).enqueue(callback);
    }

    public void logCCU(CancelableCallback<ResponseBody> callback) {
        api().logCCU(token(null)).enqueue(callback);
    }

    /**
     * The signature ties the request to the signed-in session: SHA-1 of "accessToken|apiKey".
     */
    public void getPhonenumber(String signature, CancelableCallback<ResponseBody> callback) {
        // The signature is passed through as given; it is not computed here.
        api().getPhonenumber(SelriFen.getInstance().apiKey, signature).enqueue(callback);
    }
}

/*
 * Hosts an in-app web portal. onCreate reads a title and URL from the launching intent, builds the
 * toolbar and a navigation drawer from a stored JSON menu, configures a WebView and loads the URL.
 * shouldOverrideUrlLoading intercepts every navigation: it stores a signed phone number, exchanges
 * a request token for an access token and then a user profile, or keeps loading in the same
 * WebView. Page JavaScript calls back through a bridge named "Android" for payments and logout.
 * Login, logout and errors leave the activity as EventBus posts tagged "LoginSuccess",
 * "EventLogout" and "LoginError". A single shared progressDialog is shown and dismissed across all
 * of these paths.
 */
package com.selrifen.v5.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.selrifen.v5.SelriFen;
import com.selrifen.v5.GMOWebAppCallback;
import com.selrifen.v5.R;
import com.selrifen.v5.adapter.CustomDrawerAdapter;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.commons.Constants;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.DrawerItem;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.network.CancelableCallback;
import com.selrifen.v5.network.NetworkOperator;
import com.selrifen.v5.network.WebAppInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Call;

public class BrowserActivity extends AppCompatActivity {
    private static final String TAG = "GameSDK_" + BrowserActivity.class.getSimpleName();
    private WebView webView;
    private Picasso picasso;
    private String urlLink = "https://portal.example";
    private String title = "game";
    CustomDrawerAdapter adapter;
    /**
     * Holds the drawer entries that getListMenu fills. It stays null when no menu JSON is stored,
     * but in that case the drawer list never gets a click listener, so SelectItem and
     * DrawerItemClickListener are not reached.
     */
    List<DrawerItem> dataList;
    DrawerLayout drawer;
    private ListView mDrawerList;
    ProgressDialog progressDialog;
    Context mContext;
    private GamotaPreferencesHelper preferenceHelper;
    private NetworkOperator networkOperator;
    Toolbar toolbar;
    EncryptedPreferences encryptedPreferences;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_gamota_activity_browser);
        // Must run first, because getListMenu reads preferenceHelper, networkOperator,
        // encryptedPreferences and picasso, which are set up here.
        initService();
        // Both extras replace the field defaults, and a missing extra yields null, so the caller
        // is expected to supply both "title" and "url".
        this.title = getIntent().getStringExtra("title");
        this.urlLink = getIntent().getStringExtra("url");
        Log.e("open_link",urlLink);
        // The toolbar must be set up before getListMenu, because the drawer toggle is bound to it.
        initInstances();
        getListMenu();
        webView = findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the "Android" bridge that startWebView registers.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Tải image từ Internet
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop onward, a secure page will not load insecure subresources. Older
            // versions lack this setting, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        startWebView(urlLink);
    }

    /**
     * Creates the helpers the activity shares. encryptedPreferences, keyed by
     * Constants.ENCRYPTION_PASSWORD, is where the phone number and login data are later written.
     */
    private void initService() {
        mContext = this;
        preferenceHelper = GamotaPreferencesHelper.getInstance().init(mContext);
        picasso = Picasso.with(mContext);
        // This dialog is replaced by a new one on every startWebView call.
        progressDialog = new ProgressDialog(mContext);
        networkOperator = NetworkOperator.getInstance().init(mContext);
        encryptedPreferences = new EncryptedPreferences.Builder(mContext).withEncryptionPassword(Constants.ENCRYPTION_PASSWORD).build();
    }
    @SuppressLint("NewApi")
    private void startWebView(String url) {
        webView.addJavascriptInterface(new WebAppInterface(BrowserActivity.this, new GMOWebAppCallback() {
            @Override
            public void callbackURI(String url, String title) {

            }

            @Override
            public void onInappBilling(String packageID) {
                // The page passes only a package ID; the payment view itself is opened by the
                // SelriFen singleton.
                SelriFen.getInstance().showPaymentViewWithPackageID(packageID);
            }

            @Override
            public void onLogout() {
                // The confirmation dialog must be built on the UI thread, and this callback may
                // arrive from the page's script thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmLogout();
                    }
                });
            }
        }), "Android");
        // Callbacks read the progressDialog field when they run, so they always act on the
        // instance created by the most recent call.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        //Create new webview Client to show progress dialog
        //When opening a url or click on link
        webView.setWebViewClient(new WebViewClient() {
            //If you will not use this method url links are opened in new browser not in webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                Uri uri = Uri.parse(url);
                // The match needs the scheme "fb" followed by the app ID. For example, an ID of
                // 123 matches a URL whose scheme is fb123 and which carries the gmoSDKPhone and
                // gmoSDKSign query parameters.
                if(("fb"+Util.getFacebookAppId(mContext)).equals(uri.getScheme())){
                    String gmoSDKPhone = uri.getQueryParameter("gmoSDKPhone");
                    String gmoSDKSign = uri.getQueryParameter("gmoSDKSign");
                    // The phone number is accepted only if the SHA-1 of the phone joined with a
                    // fixed suffix by "|" equals the gmoSDKSign parameter. A mismatch drops the
                    // number silently.
                    String osSign = Util.SHA1(gmoSDKPhone+"|SDK_KEY_PLACEHOLDER");
                    if(osSign.equals(gmoSDKSign)){
                        encryptedPreferences.edit().putString("phonestr",gmoSDKPhone).apply();
                        if(SelriFen.getInstance().sdkCallback!=null){
                            SelriFen.getInstance().sdkCallback.onUpdatePhonenumber(gmoSDKPhone);
                        }
                    }
                    // The activity closes whether or not the signature matched.
                    finish();
                } else if("sso.example".equals(uri.getHost())){
                    // This branch loads no page, so the loading dialog stays up until the network
                    // callbacks in getAccessToken or getInfoUser dismiss it.
                    String requestToken = uri.getQueryParameter("request_token");
                    getAccessToken("abc123456","access_token",requestToken);
                } else {
                    // Loading into the same view keeps ordinary links inside this activity.
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Checking isShowing first means a page that finishes after a dialog was already
                // dismissed does nothing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webView.loadUrl(url);
    }

    /**
     * First step of the login chain. The response data must contain "access_token", which is
     * passed on to getInfoUser. If JsonUtil returns no data, the chain stops quietly after the
     * dialog closes.
     */
    final void getAccessToken(final String clientId, final String grantType, final String requestToken) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            // Start Progress dialog
            progressDialog.show();
        }
        networkOperator.getAccessToken(clientId, grantType, requestToken, new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                JSONObject jData = JsonUtil.getResponseData(response);
                if (jData != null) {
                    try {
                        // getString throws when the key is missing. The catch below turns that
                        // into an error dialog and a "LoginError" post.
                        String accessToken = jData.getString("access_token");
                        getInfoUser(accessToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorNotifier.showErrorDialog(mContext, e.getMessage());
                        EventBus.getDefault().post(getString(R.string.com_gamota_error), "LoginError");
                    }

                }
            }
            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                ErrorNotifier.showErrorDialog(mContext, t.getMessage());
                EventBus.getDefault().post(getString(R.string.com_gamota_error), "LoginError");
            }
        });
    }

    /**
     * Second step of the login chain. It fetches the profile for the token and hands it to
     * loginSuccess. Failures produce the same error dialog and "LoginError" post as the first
     * step.
     */
    final void getInfoUser(final String accessToken){
        if (progressDialog != null && !progressDialog.isShowing()) {
            // Start Progress dialog
            progressDialog.show();
        }
        networkOperator.getInfoUser(accessToken, new CancelableCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                JSONObject jData = JsonUtil.getResponseData(response);
                if (jData != null) {
                    try {
                        loginSuccess(accessToken, jData);
                    } catch (JSONException e) {
                        ErrorNotifier.showErrorDialog(mContext, e.getMessage());
                        EventBus.getDefault().post(getString(R.string.com_gamota_error), "LoginError");
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                ErrorNotifier.showErrorDialog(mContext, t.getMessage());
                EventBus.getDefault().post(getString(R.string.com_gamota_error), "LoginError");
            }
        });
    }

    /**
     * "user_id" and "username" are required, while "email" falls back to an empty string. All
     * getString calls in the edit chain run before apply, so a missing key throws before anything
     * is stored.
     */
    private void loginSuccess(String accessToken, JSONObject jData) throws JSONException {
        String email = (jData.has("email")) ? jData.getString("email") : "";
        encryptedPreferences.edit().putString("accessToken", accessToken)
                .putString("userId", jData.getString("user_id"))
                .putString("userName", jData.getString("username"))
                .putString("userEmail", email)
                .putString("loginType", "login_appota")
                .putBoolean("isLogin", true).apply();
        // Bắt đầu tạo một LoginResult
        GMOUserLoginResult gmoLoginResult = new GMOUserLoginResult();
        gmoLoginResult.setUserName(jData.getString("username"));
        gmoLoginResult.setLoginType("login_appota");
        gmoLoginResult.setUserId(jData.getString("user_id"));
        gmoLoginResult.setEmail(email);
        gmoLoginResult.setAccessToken(accessToken);
        gmoLoginResult.setPackageName(mContext.getPackageName());
        EventBus.getDefault().post(gmoLoginResult, "LoginSuccess");
        // The activity closes only after the success event has been posted.
        finish();
    }

    /**
     * Sets the toolbar title from the intent extra. The home button stays disabled because the
     * drawer toggle supplies the navigation icon.
     */
    private void initInstances() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setTitle(title);
    }
    /**
     * Only the positive button posts true on "EventLogout" and closes the activity. Any other
     * button just dismisses the dialog. The dialog is built on the activity context, so this must
     * run on the UI thread.
     */
    final void confirmLogout() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        EventBus.getDefault().post(true, "EventLogout");
                        finish();
                        break;
                    default:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.com_gamota_logout_confirm))
                .setPositiveButton(mContext.getString(R.string.com_gamota_logout_confirm_yes), dialogClickListener)
                .setNegativeButton(mContext.getString(R.string.com_gamota_logout_confirm_cancel), dialogClickListener).show();
    }

    /* SelectItem được gọi khi người dùng chọn một menu trong danh sách */
    public void SelectItem(int position) {
        // position indexes dataList directly. The toolbar title and the loaded page both come from
        // that entry.
        getSupportActionBar().setTitle(dataList.get(position).getItemName());
        // Reloads through startWebView, which re-registers the clients and shows the loading
        // dialog again.
        startWebView(dataList.get(position).getLink());
        mDrawerList.setItemChecked(position, true);
        drawer.closeDrawer(mDrawerList);
    }

    /* hàm này tạo danh sách menu */
    private void getListMenu(){
        try{
            String menuString = preferenceHelper.getFloatMenuJsonString();
            if(!TextUtils.isEmpty(menuString)){
                JSONObject jMenu = new JSONObject(menuString);
                // Each element must have "link", "type", "title", "category" and "status", because
                // getString throws on a missing key. "image" is optional and defaults to an empty
                // string.
                JSONArray jListFunction = jMenu.getJSONArray("listFunction");
                dataList = new ArrayList<>();
                String icon, link;
                int functionCount = jListFunction.length();
                if (functionCount > 0) {
                    JSONObject jitem;
                    for (int i = 0; i < functionCount; i++) {
                        jitem = jListFunction.getJSONObject(i);
                        icon = "";
                        if (jitem.has("image")){
                            icon = jitem.getString("image");
                        }
                        link = jitem.getString("link");

                        // Entries of type "ng" and "na" get a payment token built from the stored
                        // "adsId". "ng" passes "android" as the second argument and "na" passes an
                        // empty string. For example, link L becomes L?token=T.
                        if(jitem.getString("type").equals("ng")){
                            String userId =  encryptedPreferences.getString("adsId", "");
                            String tokenId = networkOperator.generateTokenPayment(userId,"android");
                            link = jitem.getString("link")+"?token="+tokenId;
                        }else if(jitem.getString("type").equals("na")){
                            String userId =  encryptedPreferences.getString("adsId", "");
                            String tokenId = networkOperator.generateTokenPayment(userId,"");
                            link = jitem.getString("link")+"?token="+tokenId;
                        }
                        dataList.add(new DrawerItem(jitem.getString("title"), icon, link, jitem.getString("type"), jitem.getString("category"), jitem.getString("status")));
                    }
                }
                // The Logout entry is always added last, even when listFunction is empty. Its type
                // "lo" is what DrawerItemClickListener checks to route a tap to confirmLogout.
                dataList.add(new DrawerItem("Logout","","","lo","lo","on"));
                drawer = findViewById(R.id.drawer_layout);
                mDrawerList = findViewById(R.id.left_drawer);
                adapter = new CustomDrawerAdapter(mContext, R.layout.custom_drawer_item, dataList,picasso);
                mDrawerList.setAdapter(adapter);
                mDrawerList.setOnItemClickListener(new DrawerItemClickListener(BrowserActivity.this));
                // Ties the drawer to the toolbar's navigation icon. syncState makes the icon match
                // the drawer's current open or closed state.
                ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle((Activity)mContext, drawer, toolbar, R.string.com_gamota_account, R.string.com_gamota_account);
                drawer.setDrawerListener(mDrawerToggle);
                mDrawerToggle.syncState();
            }
        }catch (JSONException e) {
            e.printStackTrace();
            ErrorNotifier.showErrorDialog(mContext, mContext.getString(R.string.com_gamota_error) + ". JsonObject = null");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume;
        // The close item ends the activity. Every other item is passed to the default handling.
        if(item.getItemId()==R.id.browser_menu_close){
            finish();
            isConsume = true;
        }else {
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }
    @Override
    public  boolean   onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first, and closes the activity only when there
        // is no page to go back to. Returning true consumes the key in both cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        webView.goBack();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        finish();
                    }

                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the immersive full-screen flags of the window's decor view.
     */

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void goFullScreen() {
        // XOR flips each flag rather than setting it, so a second call restores the previous
        // state. Each flag is applied only on API levels that define it.
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

}

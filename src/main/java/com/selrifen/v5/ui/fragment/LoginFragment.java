/*
 * Login screen that checks its input, starts one of four login paths and handles the server's
 * answer. Each network path sets loginType before the request, shows the inherited progress dialog
 * and hands a LoginCallback to NetworkOperator. The callback reads loginType to decide whether
 * quick-login credentials must be saved before the inherited loginSuccess runs. The Facebook path
 * also depends on onActivityResult forwarding results to callbackManager.
 */
package com.selrifen.v5.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.selrifen.v5.R;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.libs.facebook.CallbackManager;
import com.selrifen.v5.libs.facebook.FacebookCallback;
import com.selrifen.v5.libs.facebook.FacebookException;
import com.selrifen.v5.libs.facebook.login.LoginManager;
import com.selrifen.v5.libs.facebook.login.LoginResult;
import com.selrifen.v5.network.CancelableCallback;
import com.selrifen.v5.network.NetworkOperator;

import java.util.Arrays;

import butterknife.ButterKnife;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Logs in with a username and password, as a quick (device) account, or through Facebook or
 * Google. The session is stored and announced by RegisterFragment.loginSuccess.
 */
public class LoginFragment extends RegisterFragment implements View.OnClickListener {

    private static final String TAG = LoginFragment.class.getSimpleName();
    private EditText editLoginName;

    private NetworkOperator networkOperator;
    private GamotaPreferencesHelper preferenceHelper;
    /**
     * Created in initVariables; loginFacebook and onActivityResult both assume it already exists.
     */
    private CallbackManager callbackManager;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void initVariables() {
        // The parent's setup runs first, so inherited state is ready before this fragment's own
        // fields are set.
        super.initVariables();
        networkOperator = NetworkOperator.getInstance();
        preferenceHelper = GamotaPreferencesHelper.getInstance().init(mContext);
        callbackManager = CallbackManager.Factory.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.com_gamota_fragment_login, container, false);
        ButterKnife.bind(this, mParent);

        editLoginName = ButterKnife.findById(mParent, R.id.com_gamota_editLoginName);
        // editPassword is an inherited field; it is filled here from this layout.
        editPassword = ButterKnife.findById(mParent, R.id.com_gamota_editPassword);
        Button btnLogin = ButterKnife.findById(mParent, R.id.com_gamota_btnLogin);
        Button btnPlay = ButterKnife.findById(mParent, R.id.com_gamota_btnPlay);
        Button btnFacebook = ButterKnife.findById(mParent, R.id.com_gamota_btn_fb);
        Button btnGoogle = ButterKnife.findById(mParent, R.id.com_gamota_btn_gg);
        btnLogin.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        return mParent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.com_gamota_btnLogin) {
            doLogin();
        } else if (v.getId() == R.id.com_gamota_btnPlay) {
            quickLogin();
        } else if (v.getId() == R.id.com_gamota_btn_fb) {
            loginFacebook();
        } else if (v.getId() == R.id.com_gamota_btn_gg) {
            loginGoogle();
        }
    }

    /**
     * The name is checked before the password, so only the first empty field is marked. Whitespace
     * counts as text, because TextUtils.isEmpty checks only for null or zero length. Valid input
     * goes to the inherited login(name, password), not to LoginCallback.
     */
    final void doLogin() {
        if (TextUtils.isEmpty(editLoginName.getText().toString())) {
            editLoginName.requestFocus();
            editLoginName.setError(mContext.getString(R.string.com_gamota_username_empty));
        } else if (TextUtils.isEmpty(editPassword.getText().toString())) {
            editPassword.requestFocus();
            editPassword.setError(mContext.getString(R.string.com_gamota_password_empty));
        } else {
            login(editLoginName.getText().toString(), editPassword.getText().toString());
        }
    }

    final void quickLogin() {
        // Only quick login checks connectivity first; the other paths send their request without
        // this check.
        if (!Util.isNetworkConnected(mContext)) {
            ErrorNotifier.showErrorDialog(mContext, mContext.getString(R.string.no_network_connection));
        } else {
            // loginType must be set before the request, because LoginCallback reads it when the
            // answer arrives.
            loginType = "login_quick";
            showProgress();
            networkOperator.quickLogin(new LoginCallback());
        }
    }

    final void loginFacebook() {
        // The callback is registered before logInWithReadPermissions so that the result has a
        // receiver once it comes back through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginType = "login_facebook";
                showProgress();
                // Only the Facebook access token string is sent; the server resolves the account
                // from it.
                networkOperator.loginFacebook(loginResult.getAccessToken().getToken(), new LoginCallback());
            }

            @Override
            public void onCancel() {
                ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_login_facebook_canceled));
            }

            @Override
            public void onError(FacebookException error) {
                ErrorNotifier.showErrorToast(mContext, error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the registered Facebook callback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    final void loginGoogle() {
        // Only an account already signed in on the device is used; no sign-in flow is started
        // here, so a user with no such account gets the toast.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account == null) {
            ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_choose_google_account));
        } else {
            loginType = "login_google";
            showProgress();
            // The account's ID token fills the googleAccessToken slot of the request.
            networkOperator.loginGoogle(account.getIdToken(), new LoginCallback());
        }
    }

    private void showProgress() {
        // The guard skips a missing dialog and never shows an open one a second time.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The answer to a quick, Facebook or Google login. A quick-login account is new to the player,
     * so it is flagged for setting up (UserInfo).
     */
    class LoginCallback extends CancelableCallback<ResponseBody> {

        LoginCallback() {
            super(TAG);
        }

        @Override
        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The dialog is dismissed first, so no branch below leaves the spinner running.
            progressDialog.dismiss();
            JSONObject data = JsonUtil.getResponseData(response);
            if (data != null) {
                try {
                    // Both status true and error_code 0 are required. A missing key throws and
                    // ends in the generic error toast below.
                    if (data.getBoolean("status") && data.getInt("error_code") == 0) {
                        // The session may be nested under "data" or sit at the top level, as in
                        // {"status":true,"error_code":0,"username":"u"}, where data itself is
                        // used.
                        JSONObject session = data.has("data") ? data.getJSONObject("data") : data;
                        if (loginType.equals("login_quick")) {
                            // username is required, since getString throws when it is missing;
                            // password is optional and becomes an empty string.
                            preferenceHelper.setQuickLoginUsername(session.getString("username"));
                            preferenceHelper.setQuickLoginPassword(session.optString("password"));
                            // The flags are written before loginSuccess runs; apply stores them
                            // asynchronously.
                            encryptedPreferences.edit().putInt("firstLogin", 1).putBoolean("shouldUpdateInfo", true).apply();
                        }
                        loginSuccess(session);
                    } else {
                        ErrorNotifier.showErrorDialog(mContext, data.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
                }
            } else {
                ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
            }
        }

        @Override
        public void onFailure(Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
            ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
        }
    }
}

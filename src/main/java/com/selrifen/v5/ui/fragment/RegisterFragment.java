/*
 * Collects a username, password and email, checks them locally, sends a registration request and,
 * when the server accepts it, logs straight in with the new account. doRegister validates, and
 * register calls the network and on success chains into login. login hands the account data to
 * loginSuccess, which stores it in the encrypted preferences, posts a LoginSuccess event and
 * finishes the activity. The single ProgressDialog from initVariables is shown before each request
 * and dismissed in every success and failure callback.
 */
package com.selrifen.v5.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.commons.Util;
import butterknife.ButterKnife;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.selrifen.v5.model.GMOUserLoginResult;
import com.selrifen.v5.network.CancelableCallback;
import com.selrifen.v5.network.NetworkOperator;

import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment {

    private static final String TAG = RegisterFragment.class.getSimpleName();
    EditText editUserName;
    EditText editPassword;
    EditText editEmail;
    private Button btnRegister;

    private int firstLogin;
    ProgressDialog progressDialog;

    private NetworkOperator networkOperator;
    /**
     * Login type recorded with the session; login sets it to the same value before each request,
     * and loginSuccess writes it to preferences and to the result object.
     */
    String loginType = "login_appota";

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void initVariables() {
        // Runs from BaseFragment.onCreate after mContext and encryptedPreferences are set and
        // before onCreateView, so the dialog and network operator exist before the register button
        // can be pressed.
        firstLogin = encryptedPreferences.getInt("firstLogin", 0);
        networkOperator = NetworkOperator.getInstance().init(mContext);
        progressDialog = new ProgressDialog(mContext);

    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mParent = inflater.inflate(R.layout.com_gamota_fragment_register, container, false);
        ButterKnife.bind(this, mParent);

        editUserName = ButterKnife.findById(mParent, R.id.com_gamota_edit_username);
        editPassword = ButterKnife.findById(mParent, R.id.com_gamota_editPassword);
        editEmail = ButterKnife.findById(mParent, R.id.com_gamota_edit_email);
        btnRegister = ButterKnife.findById(mParent, R.id.com_gamota_btn_register);


        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doRegister();
            }
        });
        return mParent;
    }

    final void doRegister() {

        // Rules are checked in order and only the first failure is reported, with focus moved to
        // that field; register runs only when all pass. Username "abc" (3 characters) or any
        // 17-character name fails while "player1" (7) passes, and password "abc def" fails the
        // whitespace rule though it is 7 long.
        Pattern whitespace = Pattern.compile("\\s");

        if (editUserName.getText().toString().length() < 6 || editUserName.getText().toString().length() > 16) {
            editUserName.setFocusableInTouchMode(true);
            editUserName.requestFocus();
            editUserName.setError(mContext.getString(R.string.username_characters));
        } else if (editPassword.getText().toString().length() < 6) {
            editPassword.setFocusableInTouchMode(true);
            editPassword.requestFocus();
            editPassword.setError(mContext.getString(R.string.password_characters));
        } else if (whitespace.matcher(editPassword.getText().toString()).find()) {
            editPassword.setFocusableInTouchMode(true);
            editPassword.requestFocus();
            editPassword.setError(mContext.getString(R.string.password_contain_white_space));
        } else if (TextUtils.isEmpty(editEmail.getText().toString())) {
            editEmail.setFocusableInTouchMode(true);
            editEmail.requestFocus();
            editEmail.setError(mContext.getString(R.string.email_empty));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(editEmail.getText().toString()).matches()) {
            editEmail.setFocusableInTouchMode(true);
            editEmail.requestFocus();
            editEmail.setError(mContext.getString(R.string.email_invalid));
        } else {
            register();
        }
    }

    void register() {

        if (!Util.isNetworkConnected(mContext)) {
            ErrorNotifier.showErrorDialog(mContext, mContext.getString(R.string.no_network_connection));
        } else {

            // Shown only when not already up, so a chained request reuses the same dialog.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            networkOperator.register(editUserName.getText().toString(), editPassword.getText().toString(),
                    editEmail.getText().toString(), new CancelableCallback<ResponseBody>(TAG) {

                        @Override
                        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                            progressDialog.dismiss();
                            // A null data object ends the callback with the dialog dismissed and
                            // no message shown.
                            JSONObject data = JsonUtil.getResponseData(response);
                            if (data != null) {
                                try {
                                    boolean status = data.getBoolean("status");
                                    int errorCode = data.getInt("error_code");
                                    // Success needs both status true and error_code 0; the login
                                    // then uses the username returned by the server and the
                                    // password read again from the field.
                                    if (status && errorCode == 0) {
                                        login(data.getString("username"), editPassword.getText().toString());
                                    } else {
                                        ErrorNotifier.showErrorDialog(mContext, data.getString("message"));
                                    }
                                } catch (Exception e) {
                                    // Missing or mistyped keys such as status or message land here
                                    // and show a generic error toast.
                                    e.printStackTrace();
                                    ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // On a transport failure the dialog closes and a generic toast
                            // appears, leaving the form as typed so the user can retry.
                            progressDialog.dismiss();
                            t.printStackTrace();
                            ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
                        }
                    });
        }
    }

    final void login(String user, String pass) {
        if (!Util.isNetworkConnected(mContext)) {
            ErrorNotifier.showErrorDialog(mContext, mContext.getString(R.string.no_network_connection));
        } else {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            loginType = "login_appota";
            networkOperator.login(user, pass, new CancelableCallback<ResponseBody>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    JSONObject data = JsonUtil.getResponseData(response);
                    if (data != null) {
                        try {
                            boolean status = data.getBoolean("status");
                            int errorCode = data.getInt("error_code");
                            if (status && errorCode == 0) {
                                // Account fields may come nested under data or at the top level of
                                // the response; both shapes are accepted.
                                JSONObject jsonObjectData = data.has("data") ? data.getJSONObject("data") : data;
                                loginSuccess(jsonObjectData);
                            } else {
                                ErrorNotifier.showErrorDialog(mContext, data.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    progressDialog.dismiss();
                    t.printStackTrace();
                    ErrorNotifier.showErrorToast(mContext, mContext.getString(R.string.com_gamota_error));
                }
            });
        }
    }

    /**
     * All four getString calls run before apply, so a response lacking access_token, user_id,
     * username or email throws before anything is saved, and the caller's catch shows the error
     * toast. apply writes the preferences asynchronously.
     */
    final void loginSuccess(JSONObject jsonObjectData) throws JSONException {
        encryptedPreferences
                .edit()
                .putString("accessToken", jsonObjectData.getString("access_token"))
                .putString("userId", jsonObjectData.getString("user_id"))
                .putString("userName", jsonObjectData.getString("username"))
                .putString("userEmail", jsonObjectData.getString("email"))
                .putString("loginType", loginType)
                .putBoolean("isLogin", true)
                .apply();

        // The same fields are copied into the object that subscribers receive under the
        // LoginSuccess tag, along with the app's package name.
        GMOUserLoginResult loginResult = new GMOUserLoginResult();
        loginResult.setUserName(jsonObjectData.getString("username"));
        loginResult.setLoginType(loginType);
        loginResult.setUserId(jsonObjectData.getString("user_id"));
        loginResult.setEmail(jsonObjectData.getString("email"));
        loginResult.setAccessToken(jsonObjectData.getString("access_token"));
        loginResult.setPackageName(mContext.getPackageName());

        EventBus eventBus = EventBus.getDefault();
        eventBus.post(loginResult, "LoginSuccess");

        // Closes the whole login activity, not only this page.
        getActivity().finish();
    }
}

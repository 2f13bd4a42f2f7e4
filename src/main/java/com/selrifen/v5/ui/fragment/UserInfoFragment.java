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
import android.widget.ImageButton;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.network.NetworkOperator;

import java.util.regex.Pattern;

import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a quick-login (device) account into a named one: username, password and e-mail, checked
 * as on registering. When the update is forced the screen has no close button.
 */
public class UserInfoFragment extends BaseFragment {

    GamotaPreferencesHelper preferenceHelper;
    EditText editUserName;
    EditText editPassword;
    private EditText editEmail;
    private boolean isForceUpdate;
    private NetworkOperator networkOperator;
    private ProgressDialog progressDialog;

    public static UserInfoFragment NewInstance(boolean isForceUpdate) {
        Bundle args = new Bundle();
        args.putBoolean("isForceUpdate", isForceUpdate);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables() {
        isForceUpdate = getArguments().getBoolean("isForceUpdate", false);
        preferenceHelper = GamotaPreferencesHelper.getInstance().init(mContext);
        networkOperator = NetworkOperator.getInstance().init(mContext);
        progressDialog = new ProgressDialog(mContext);
    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.com_gamota_fragment_user_info, container, false);
        ButterKnife.bind(this, mParent);
        editUserName = ButterKnife.findById(mParent, R.id.com_gamota_editUserName);
        editPassword = ButterKnife.findById(mParent, R.id.com_gamota_edit_password);
        editEmail = ButterKnife.findById(mParent, R.id.com_gamota_editEmail);
        Button btnUpdate = ButterKnife.findById(mParent, R.id.com_gamota_btn_update);
        ImageButton btnClose = ButterKnife.findById(mParent, R.id.com_gamota_btnClose);

        editUserName.setText(preferenceHelper.getQuickLoginUsername());
        btnClose.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpdate();
            }
        });
        return mParent;
    }

    final void doUpdate() {
        String username = editUserName.getText().toString();
        String password = editPassword.getText().toString();
        String email = editEmail.getText().toString();
        if (username.length() < 6 || username.length() > 16) {
            editUserName.requestFocus();
            editUserName.setError(mContext.getString(R.string.username_characters));
        } else if (password.length() < 6) {
            editPassword.requestFocus();
            editPassword.setError(mContext.getString(R.string.password_characters));
        } else if (Pattern.compile("\\s").matcher(password).find()) {
            editPassword.requestFocus();
            editPassword.setError(mContext.getString(R.string.password_contain_white_space));
        } else if (TextUtils.isEmpty(email)) {
            editEmail.requestFocus();
            editEmail.setError(mContext.getString(R.string.email_empty));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.requestFocus();
            editEmail.setError(mContext.getString(R.string.email_invalid));
        } else if (!Util.isNetworkConnected(mContext)) {
            ErrorNotifier.showErrorDialog(mContext, mContext.getString(R.string.no_network_connection));
        } else {
            try {
                String data = new JSONObject().put("username", username).put("password", password).put("email", email).toString();
                progressDialog.show();
                networkOperator.updateUserInfo(encryptedPreferences.getString("accessToken", ""), data,
                        preferenceHelper.getQuickLoginPassword(), new UpdateInfoCallback(this, progressDialog));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

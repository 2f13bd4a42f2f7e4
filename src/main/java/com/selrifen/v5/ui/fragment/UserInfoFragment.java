/*
 * Lets a user who signed in with a quick-login account set a username, password and e-mail for it.
 * NewInstance stores the force flag in the arguments, initVariables reads it and loads the
 * preferences helper, and onCreateView then fills the username field and wires the buttons. The
 * update button goes through the inherited doRegister, which calls the register override here to
 * send the new details with the stored access token and quick-login password.
 */
package com.selrifen.v5.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.network.NetworkOperator;

import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a quick-login (device) account into a named one: username, password and e-mail, checked
 * by RegisterFragment.doRegister. When the update is forced the screen has no close button.
 */
public class UserInfoFragment extends RegisterFragment {

    GamotaPreferencesHelper preferenceHelper;
    private boolean isForceUpdate;

    /**
     * Keeping the flag in the arguments bundle lets it survive the fragment being re-created. An
     * instance built any other way has no arguments, so initVariables would fail on
     * getArguments().
     */
    public static UserInfoFragment NewInstance(boolean isForceUpdate) {
        Bundle args = new Bundle();
        args.putBoolean("isForceUpdate", isForceUpdate);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Must run before onCreateView, which reads both isForceUpdate and preferenceHelper.
        isForceUpdate = getArguments().getBoolean("isForceUpdate", false);
        preferenceHelper = GamotaPreferencesHelper.getInstance().init(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.com_gamota_fragment_user_info, container, false);
        ButterKnife.bind(this, mParent);
        // These assignments fill fields inherited from RegisterFragment, so the checks in
        // doRegister read this layout's inputs.
        editUserName = ButterKnife.findById(mParent, R.id.com_gamota_editUserName);
        editPassword = ButterKnife.findById(mParent, R.id.com_gamota_edit_password);
        editEmail = ButterKnife.findById(mParent, R.id.com_gamota_editEmail);
        Button btnUpdate = ButterKnife.findById(mParent, R.id.com_gamota_btn_update);
        ImageButton btnClose = ButterKnife.findById(mParent, R.id.com_gamota_btnClose);

        // Prefilled with the quick-login name so the user can keep it or replace it.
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
                doRegister();
            }
        });
        return mParent;
    }

    /**
     * Runs once doRegister's checks pass; the quick-login password stands for the current one.
     */
    @Override
    void register() {
        if (!Util.isNetworkConnected(mContext)) {
            ErrorNotifier.showErrorDialog(mContext, mContext.getString(R.string.no_network_connection));
        } else {
            try {
                String data = new JSONObject().put("username", editUserName.getText().toString())
                        .put("password", editPassword.getText().toString()).put("email", editEmail.getText().toString()).toString();
                // Shown only after the body is built, so a JSONException leaves no dialog open and
                // sends nothing.
                progressDialog.show();
                // A missing token is sent as an empty string, and the quick-login password goes as
                // a separate argument from the JSON body.
                NetworkOperator.getInstance().updateUserInfo(encryptedPreferences.getString("accessToken", ""), data,
                        preferenceHelper.getQuickLoginPassword(), new UpdateInfoCallback(this, progressDialog));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

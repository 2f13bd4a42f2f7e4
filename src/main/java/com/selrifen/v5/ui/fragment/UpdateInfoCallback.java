/*
 * Turns the server's reply to an update request into user feedback and stored login state. The
 * fragment supplies the progress dialog, preference stores and text fields. Parse errors and
 * failed requests are reported through ErrorNotifier.
 */
package com.selrifen.v5.ui.fragment;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.ErrorNotifier;
import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the server's answer to the quick-login account update request.
 * On success the new credentials are stored and the hosting activity closes.
 */
class UpdateInfoCallback extends CancelableCallback<ResponseBody> {

    private final ProgressDialog dialog;
    final UserInfoFragment fragment;

    UpdateInfoCallback(UserInfoFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissed before parsing, so the dialog closes whatever the body holds.
        dialog.dismiss();
        JSONObject jRes = JsonUtil.getResponseData(response);
        if (jRes != null) {
            try {
                boolean status;
                // Written before any key is read, so it is stored even when status is false or a
                // later key is missing.
                fragment.preferenceHelper.setForceUpdateInfoQuickLogin(5);
                // A missing or mistyped key throws JSONException, which the catch below turns into
                // an error dialog.
                int errorCode = jRes.getInt("error_code");
                status = jRes.getBoolean("status");
                // The server message is shown whether or not the update succeeded.
                Toast.makeText(fragment.mContext, jRes.getString("message"), Toast.LENGTH_SHORT).show();
                if (status && errorCode == 0) {
                    // Stores what the fields hold when the reply arrives.
                    fragment.preferenceHelper.setQuickLoginUsername(fragment.editUserName.getText().toString());
                    fragment.preferenceHelper.setQuickLoginPassword(fragment.editPassword.getText().toString());
                    fragment.encryptedPreferences.edit().putBoolean("shouldUpdateInfo", false).
                        putInt("firstLogin", 0).putString("loginType", "login_appota").apply();
                    fragment.getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ErrorNotifier.showErrorDialog(fragment.mContext, e.getMessage());
            }
        } else {
            // A null parse result gets a generic error toast instead of a server message.
            ErrorNotifier.showErrorToast(fragment.mContext, fragment.getString(R.string.com_gamota_error));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        dialog.dismiss();
        ErrorNotifier.showErrorDialog(fragment.mContext, t.getMessage());
    }
}

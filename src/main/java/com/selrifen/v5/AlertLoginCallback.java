/*
 * Handles the server reply to a login-time alert check. On errorCode 0 it decrypts the "data"
 * field with Util.getDecryptData and a fixed key string, parses the result as JSON and hands it to
 * the SDK's handleAlertLogin. On 401 it logs the user out. Network failures are ignored.
 */
package com.selrifen.v5;

import android.text.TextUtils;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class AlertLoginCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    AlertLoginCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

        // A null result skips all handling.
        JSONObject responseData = JsonUtil.getResponseData(response);
        if (responseData != null) {
            try {
                // A body without "errorCode" throws JSONException here, and the exception is only
                // printed.
                int errorCode = responseData.getInt("errorCode");
                if (errorCode == 0) {
                    String data = responseData.getString("data");
                    // An empty payload means there is nothing to decrypt or show.
                    if (!TextUtils.isEmpty(data)) {
                        data = Util.getDecryptData("OGZlZjM1MDU5MzI3NjkwNGIyM2U0ODU0ZTgwZWYyMDM=", data);
                        JSONObject jsonObject = new JSONObject(data);
                        sdk.handleAlertLogin(jsonObject);
                    }
                } else if (errorCode == 401) {
                    sdk.alertLogout();
                    sdk.confirmlogout();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFailure(Throwable t) {

    }
}

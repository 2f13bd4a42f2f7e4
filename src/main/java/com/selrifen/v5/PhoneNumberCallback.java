/*
 * Handles the phone-number reply. On "error_code" 0 it saves "phonestr" to encrypted preferences
 * under the same key and, if a host callback is registered, passes the string to onGetPhonenumber.
 * This reply uses the snake_case code key, and its payload is read without decryption.
 */
package com.selrifen.v5;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class PhoneNumberCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    PhoneNumberCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject responseData = JsonUtil.getResponseData(response);

        if (responseData != null) {
            try {
                // Missing "error_code" or "phonestr" throws JSONException, so nothing is saved or
                // reported.
                int resultCode = responseData.getInt("error_code");
                if (resultCode == 0) {
                    String phoneStr = responseData.getString("phonestr");
                    sdk.encryptedPreferences.edit().putString("phonestr", phoneStr).apply();
                    // The value is saved even when no host callback is set.
                    if (sdk.sdkCallback != null) {
                        sdk.sdkCallback.onGetPhonenumber(phoneStr);
                    }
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

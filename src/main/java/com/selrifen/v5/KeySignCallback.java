/*
 * Handles the key-sign check reply. On errorCode 0 it decrypts and parses the "data" payload. If
 * the payload has a "keySign" entry it goes to checkKeySign; otherwise the app signature is marked
 * not invalid and handleAfterCheckKeySign runs. A null reply, a JSON error or a network failure
 * changes nothing.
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

class KeySignCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    KeySignCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject responseData = JsonUtil.getResponseData(response);

        try {
            // A null responseData short-circuits before getInt, so the combined test never
            // dereferences null.
            if (responseData != null && responseData.getInt("errorCode") == 0) {
                String data = responseData.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    data = Util.getDecryptData("OGZlZjM1MDU5MzI3NjkwNGIyM2U0ODU0ZTgwZWYyMDM=", data);
                    JSONObject jsonObject = new JSONObject(data);

                    if (jsonObject.has("keySign")) {
                        sdk.checkKeySign(jsonObject);
                    } else {
                        // Without a keySign entry, the invalid-signature flag is cleared before
                        // the follow-up handler runs.
                        sdk.preferenceHelper.setIsSignAppInvalid(false);
                        sdk.handleAfterCheckKeySign(jsonObject);
                    }
                }
            }
        } catch (JSONException e) {

        }
    }


    @Override
    public void onFailure(Throwable t) {

    }
}

/*
 * Reads "error_code" from the reply. On 0 it parses the "data" string as JSON, without decrypting
 * it, and stores its "pirate_id" through setCurrentPirateID. On 401 it logs out with alertLogout
 * followed by confirmlogout. Other codes do nothing, and failures are only printed.
 */
package com.selrifen.v5;

import android.text.TextUtils;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class PirateIdCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    PirateIdCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

        JSONObject responseData = JsonUtil.getResponseData(response);

        if (responseData != null) {
            try {
                int errorCode = responseData.getInt("error_code");
                if (errorCode == 0) {
                    // "data" is optional here: a missing or empty value leaves the stored ID
                    // unchanged.
                    if (responseData.has("data")) {
                        String data = responseData.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject pirateObject = new JSONObject(data);
                            // The JSONObject constructor either returns an object or throws
                            // JSONException, so malformed data or a missing "pirate_id" ends in
                            // the catch below.
                            if (pirateObject != null) {
                                String pirateId = pirateObject.getString("pirate_id");
                                sdk.preferenceHelper.setCurrentPirateID(pirateId);
                            }

                        }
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
        t.printStackTrace();
    }
}

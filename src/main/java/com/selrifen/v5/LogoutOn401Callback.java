/*
 * Reacts only to errorCode 401, which it treats as an ended session: it calls alertLogout and then
 * confirmlogout. Every other code, a missing body or a network failure is ignored.
 */
package com.selrifen.v5;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class LogoutOn401Callback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    LogoutOn401Callback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

        JSONObject responseData = JsonUtil.getResponseData(response);

        if (responseData != null) {
            try {
                // A body without "errorCode" throws JSONException and is only printed.
                int resultCode = responseData.getInt("errorCode");
                if (resultCode == 401) {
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

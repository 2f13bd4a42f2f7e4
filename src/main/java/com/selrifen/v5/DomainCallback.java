/*
 * Updates the server domain from a reply. The "domain" string is written to the static
 * SelriFen.defaultDomain, which is shared by all SDK code, and then passed to
 * preferenceHelper.setDefaultDomain.
 */
package com.selrifen.v5;

import com.selrifen.v5.commons.JsonUtil;
import com.selrifen.v5.network.CancelableCallback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class DomainCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    DomainCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject responseData = JsonUtil.getResponseData(response);

        if (responseData != null) {
            try {
                // There is no errorCode check here. A reply without "domain" throws JSONException
                // before either assignment, so the current domain stays in place.
                SelriFen.defaultDomain = responseData.getString("domain");
                sdk.preferenceHelper.setDefaultDomain(SelriFen.defaultDomain);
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

/*
 * Turns the update-check reply into an alert. On errorCode 0 the "data" string is decrypted with
 * the fixed key and parsed. The "forceUpdate" flag, "updateURI" and the nested "alert" title and
 * body are then passed to JsonUtil.nativeAlertJSonString. The resulting string is shown through
 * showAlert under the tag "check-update". Any missing field throws JSONException, which is
 * printed, and no alert appears.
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

class UpdateCheckCallback extends CancelableCallback<ResponseBody> {
    final SelriFen sdk;

    UpdateCheckCallback(SelriFen sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

        JSONObject responseData = JsonUtil.getResponseData(response);

        if (responseData != null) {
            try {
                int errorCode = responseData.getInt("errorCode");
                if (errorCode == 0) {
                    String data = responseData.getString("data");
                    // An empty payload means no update information, so no alert is shown.
                    if (!TextUtils.isEmpty(data)) {
                        data = Util.getDecryptData("OGZlZjM1MDU5MzI3NjkwNGIyM2U0ODU0ZTgwZWYyMDM=", data);
                        JSONObject jsonObject = new JSONObject(data);
                        boolean forceUpdate = jsonObject.getBoolean("forceUpdate");
                        String updateURI = jsonObject.getString("updateURI");
                        String alert = jsonObject.getString("alert");
                        // "alert" arrives as text and is parsed a second time to get its title and
                        // body.
                        JSONObject alertObject = new JSONObject(alert);
                        String title = alertObject.getString("title");
                        String body = alertObject.getString("body");

                        // The two branches differ only in the last argument: false when
                        // forceUpdate is true and true otherwise, while the fourth argument is
                        // true in both. Example: forceUpdate true builds (title, body, updateURI,
                        // true, false).
                        if (forceUpdate) {
                            String jsonUpdate = JsonUtil.nativeAlertJSonString(title, body, updateURI, true, false);
                            sdk.showAlert(jsonUpdate, "check-update");
                        } else {
                            String jsonUpdate = JsonUtil.nativeAlertJSonString(title, body, updateURI, true, true);
                            sdk.showAlert(jsonUpdate, "check-update");
                        }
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

/*
 * Helpers for JSON sent to and from the server and the alert screens: one reads a Retrofit
 * response body into a JSONObject, and one builds the nested string form of a native alert.
 */
package com.selrifen.v5.commons;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class JsonUtil {

    /**
     * The JSON object of the body (or of the error body), or null when there is none or it does not
     * parse.
     */
    public static JSONObject getResponseData(Response<ResponseBody> response) {
        // Falls back to the error body, so JSON that the server sends with a failing status is
        // still read.
        ResponseBody body = response.body() != null ? response.body() : response.errorBody();
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body.string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed whether or not parsing succeeded, which releases the connection. A body can
            // be read with string() only once.
            body.close();
        }
    }

    /**
     * The data of a native alert as AlertFragment reads it: {"native": "{title, body, url,
     * button: \"{ok, cancel}\"}"}, nested as strings like the web-view alert.
     */
    public static String nativeAlertJSonString(String title, String body, String url, boolean showOk, boolean showCancel) throws JSONException {
        JSONObject button = new JSONObject();
        // Flags are written as 1 or 0; for example, showOk true and showCancel false give
        // {"ok":1,"cancel":0}.
        button.put("ok", showOk ? 1 : 0);
        button.put("cancel", showCancel ? 1 : 0);
        JSONObject alert = new JSONObject();
        alert.put("title", title);
        alert.put("body", body);
        alert.put("url", url);
        alert.put("button", button.toString());
        JSONObject data = new JSONObject();
        data.put("native", alert.toString());
        return data.toString();
    }
}

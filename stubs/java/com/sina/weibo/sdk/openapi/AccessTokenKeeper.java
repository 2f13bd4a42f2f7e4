// Stand-in for the Weibo SDK's token store (shared preferences).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().putString("uid", token.getUid()).putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}

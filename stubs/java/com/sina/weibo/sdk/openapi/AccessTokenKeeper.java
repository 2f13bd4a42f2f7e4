// Stand-in for the Weibo SDK's token store (shared preferences).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().putString("uid", token.getUid()).putString("token", token.getToken())
                .putString("refreshToken", token.getRefreshToken())
                .putLong("expiresTime", token.getExpiresTime()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setToken(pref.getString("token", ""));
        token.setExpiresTime(pref.getLong("expiresTime", 0));
        return token;
    }
}

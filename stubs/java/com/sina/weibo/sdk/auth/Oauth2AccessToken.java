// Stand-in for the Weibo SDK's access token, read from a login result bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private String phoneNum = "";
    private long expiresTime = 0;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = bundle.getString("uid", "");
            // This stub reads camelCase keys, while the Weibo SDK reads access_token,
            // refresh_token, phone_num and expires_in from the bundle.
            accessToken.token = bundle.getString("accessToken", "");
            accessToken.refreshToken = bundle.getString("refreshToken", "");
            accessToken.phoneNum = bundle.getString("phoneNum", "");
            accessToken.setExpiresIn(bundle.getString("expiresIn"));
        }
        return accessToken;
    }

    // Without a known expiry a token counts as valid while it is not empty.
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public void setExpiresIn(String seconds) {
        if (!TextUtils.isEmpty(seconds) && !seconds.equals("0")) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(seconds) * 1000;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}

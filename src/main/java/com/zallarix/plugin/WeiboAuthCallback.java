/*
 * Receives the Weibo SSO authorization outcome for a WeiboAuthTask and reports it through
 * ShareWeibo.loginResult, writing into the task's params table, which is also the table reported.
 * A valid session is saved with AccessTokenKeeper and returns the access and refresh tokens as
 * success. An invalid session returns the bundle's code as a failure. An SDK exception fails with
 * an empty code and the exception text, and a cancel reports RESULT_CANCEL.
 */
package com.zallarix.plugin;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;

class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboAuthTask authTask;

    WeiboAuthCallback(WeiboAuthTask authTask) {
        this.authTask = authTask;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        accessToken.getPhoneNum();
        if (accessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(ShareWeibo.context, accessToken);
            this.authTask.params.put("accessToken", accessToken.getToken());
            this.authTask.params.put("refreshToken", accessToken.getRefreshToken());
            this.authTask.params.put("errorMsg", "Success");
            ShareWeibo.loginResult(ShareWrapper.RESULT_SUCCESS, this.authTask.params);
            return;
        }
        // When the bundle has no code entry, an empty string is reported rather than null.
        String code = values.getString("code", "");
        this.authTask.params.put("code", code);
        this.authTask.params.put("errorMsg", "Error:config error!");
        ShareWeibo.loginResult(ShareWrapper.RESULT_FAIL, this.authTask.params);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        this.authTask.params.put("code", "");
        this.authTask.params.put("errorMsg", "Error:msg:" + e.getLocalizedMessage());
        ShareWeibo.loginResult(ShareWrapper.RESULT_FAIL, this.authTask.params);
    }

    @Override
    public void onCancel() {
        this.authTask.params.put("errorMsg", "Cancel");
        ShareWeibo.loginResult(ShareWrapper.RESULT_CANCEL, this.authTask.params);
    }
}

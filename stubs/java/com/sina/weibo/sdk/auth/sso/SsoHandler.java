// Stand-in for the Weibo SDK's single sign-on: asks the Weibo app for a token and reads its answer.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 2001;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(SsoHandler.class.getName() + ".AUTHORIZE");
        intent.setPackage("com.sina.weibo");
        intent.putExtra("appKey", authInfo.getAppKey());
        intent.putExtra("redirectUrl", authInfo.getRedirectUrl());
        intent.putExtra("scope", authInfo.getScope());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onWeiboException(new WeiboException("Weibo app not found"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle values = data == null ? new Bundle() : data.getExtras();
            String error = values == null ? null : values.getString("error");
            if (error == null) {
                listener.onComplete(values);
            } else {
                listener.onWeiboException(new WeiboException(error));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            String error = data == null ? null : data.getStringExtra("error");
            if (error == null) {
                listener.onCancel();
            } else {
                listener.onWeiboException(new WeiboException(error));
            }
        }
    }
}

/*
 * Reads the saved Weibo token and, if it is still valid, asks StatusesAPI to repost the status
 * with this object as the listener. Every outcome, an invalid token included, ends in one call to
 * the native callback.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Reposts a Weibo status with the token stored at login and hands the outcome to the game through
 * Cocos2dxHelper.nativeWeiboRepostCallback.
 */
public class MyWeiboOpenApi implements RequestListener {
    private final Activity activity;
    private final String appKey;

    public MyWeiboOpenApi(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    public void repost(String imagePath, long statusId, String text, int commentType) {
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
        // With an expired or missing session no request is made, and the game is told at once.
        if (!token.isSessionValid()) {
            Cocos2dxHelper.nativeWeiboRepostCallback(false, "accessToken is invalid!");
            return;
        }
        new StatusesAPI(activity, appKey, token).repost(statusId, text, commentType, this);
    }

    @Override
    public void onComplete(String response) {
        Cocos2dxHelper.nativeWeiboRepostCallback(true, response);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // String.valueOf turns a missing message into the text "null", so the native side always
        // gets a string.
        Cocos2dxHelper.nativeWeiboRepostCallback(false, String.valueOf(e.getMessage()));
    }
}

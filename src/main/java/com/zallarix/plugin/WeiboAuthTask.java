/*
 * Starts Weibo SSO authorization when run, and hands the outcome to a WeiboAuthCallback that
 * reports through the params table given here.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.Hashtable;

class WeiboAuthTask implements Runnable {
    final ShareWeibo weibo;
    final Hashtable params;

    WeiboAuthTask(ShareWeibo weibo, Hashtable params) {
        this.weibo = weibo;
        this.params = params;
    }

    @Override
    public void run() {
        // The SsoHandler is created once and kept in a ShareWeibo static field. Later logins reuse
        // it with the first call's app key, redirect URL and scopes.
        if (ShareWeibo.mSsoHandler == null) {
            AuthInfo authInfo = new AuthInfo(ShareWeibo.context, ShareWeibo.config.appKey, ShareWeibo.config.redirectUrl, "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            ShareWeibo.mSsoHandler = new SsoHandler(ShareWeibo.context, authInfo);
        }
        ShareWeibo.mSsoHandler.authorize(new WeiboAuthCallback(this));
    }
}

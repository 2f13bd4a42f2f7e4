/*
 * A Weibo request listener that ignores both the response and any exception, so requests given it
 * report nothing back.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboEmptyRequestListener implements RequestListener {
    final ShareWeibo weibo;

    WeiboEmptyRequestListener(ShareWeibo weibo) {
        this.weibo = weibo;
    }

    @Override
    public void onComplete(String response) {
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }
}

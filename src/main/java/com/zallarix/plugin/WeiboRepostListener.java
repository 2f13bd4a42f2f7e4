package com.zallarix.plugin;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * On success the raw server response goes back under "errorMsg" with code 0. On failure the
 * exception message goes back with code 1.
 */
class WeiboRepostListener implements RequestListener {
    final WeiboRepostTask repostTask;

    WeiboRepostListener(WeiboRepostTask weiboRepostTask) {
        this.repostTask = weiboRepostTask;
    }

    @Override
    public void onComplete(String response) {
        this.repostTask.resultMap.put("errorMsg", response);
        ShareWeibo.miscResult(0, this.repostTask.resultMap);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        this.repostTask.resultMap.put("errorMsg", e.getMessage());
        ShareWeibo.miscResult(1, this.repostTask.resultMap);
    }
}

/*
 * Reports a WeiboRepostTask's repost through ShareWeibo.miscResult, reusing the task's resultMap.
 * On success the raw server response string goes under errorMsg. On an SDK exception the exception
 * message goes there and the result is a failure.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboRepostListener implements RequestListener {
    final WeiboRepostTask repostTask;

    WeiboRepostListener(WeiboRepostTask repostTask) {
        this.repostTask = repostTask;
    }

    @Override
    public void onComplete(String response) {
        this.repostTask.resultMap.put("errorMsg", response);
        ShareWeibo.miscResult(ShareWrapper.RESULT_SUCCESS, this.repostTask.resultMap);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        this.repostTask.resultMap.put("errorMsg", e.getMessage());
        ShareWeibo.miscResult(ShareWrapper.RESULT_FAIL, this.repostTask.resultMap);
    }
}

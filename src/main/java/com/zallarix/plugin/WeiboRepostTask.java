/*
 * Reposts a Weibo status with an access token supplied by the caller, reporting through
 * ShareWeibo.miscResult into the given resultMap. A missing type, weiboId or token, an invalid
 * session or a non-numeric weiboId fails right here. Otherwise the outcome arrives later through
 * WeiboRepostListener. Only type "repost" leads to a request.
 */
package com.zallarix.plugin;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.util.Hashtable;

class WeiboRepostTask implements Runnable {
    final ShareWeibo weibo;
    final Hashtable params;
    final Hashtable resultMap;

    WeiboRepostTask(ShareWeibo weibo, Hashtable params, Hashtable resultMap) {
        this.weibo = weibo;
        this.params = params;
        this.resultMap = resultMap;
    }

    @Override
    public void run() {
        String type = (String) this.params.get("type");
        if (type == null) {
            this.resultMap.put("errorMsg", "Not have valid param!");
            ShareWeibo.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
        } else if (type.equals("repost")) {
            String weiboId = (String) this.params.get("weiboId");
            String accessToken = (String) this.params.get("token");
            // Empty strings are rejected just like missing entries, for both weiboId and token.
            if (weiboId == null || weiboId.length() == 0 || accessToken == null || accessToken.length() == 0) {
                this.resultMap.put("errorMsg", "Not have valid param!");
                ShareWeibo.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
                return;
            }
            String text = (String) this.params.get("text");
            // A missing text becomes an empty string, so repost always receives a non-null string.
            if (text == null) {
                text = "";
            }
            Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken();
            // The token is built from the token string alone. isSessionValid decides whether it
            // may be used before any network call is made.
            oauth2AccessToken.setToken(accessToken);
            if (oauth2AccessToken.isSessionValid()) {
                StatusesAPI statusesAPI = new StatusesAPI(ShareWeibo.context, ShareWeibo.config.appKey, oauth2AccessToken);
                // A weiboId that is no decimal number fitting in a long fails with 1. Otherwise
                // WeiboRepostListener reports the result later, so nothing is reported here.
                try {
                    statusesAPI.repost(Long.parseLong(weiboId), text, 0, new WeiboRepostListener(this));
                } catch (NumberFormatException e) {
                    this.resultMap.put("errorMsg", "Not have valid param!");
                    ShareWeibo.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
                }
                return;
            }
            this.resultMap.put("errorMsg", "accessToken is invalid!");
            ShareWeibo.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
        }
    }
}

/*
 * Runs one WeChat jump request described by paramMap and reports the outcome through
 * ShareWechat.miscResult, with an errorMsg entry written into the caller's own resultMap. It first
 * checks that WeChat is installed, then dispatches on the type entry. jumpToProfile builds a
 * business profile request and JumpToProfileWebview builds a business webview request. Both need a
 * non-empty username and take an optional extMsg. Success is reported right after sendReq,
 * whatever WeChat then does with the request.
 */
package com.zallarix.plugin;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelbiz.JumpToBizWebview;

import java.util.Hashtable;

class WechatJumpTask implements Runnable {
    final ShareWechat wechat;
    final Hashtable resultMap;
    final Hashtable paramMap;

    WechatJumpTask(ShareWechat wechat, Hashtable resultMap, Hashtable paramMap) {
        this.wechat = wechat;
        this.resultMap = resultMap;
        this.paramMap = paramMap;
    }

    @Override
    public void run() {
        // Uses ShareWechat's shared static mWxApi, so that API object must be set up before this
        // task runs.
        if (ShareWechat.mWxApi.isWXAppInstalled()) {
            String type = (String) this.paramMap.get("type");
            if (type == null) {
                this.resultMap.put("errorMsg", "Not have valid param!");
                ShareWechat.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
            } else if (type.equals("jumpToProfile")) {
                String profileType = (String) this.paramMap.get("profileType");
                JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                String username = (String) this.paramMap.get("username");
                if (username == null || username.length() == 0) {
                    this.resultMap.put("errorMsg", "Not have valid username!");
                    ShareWechat.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
                    return;
                }
                req.toUserName = username;
                // Only the exact string "device" selects profile type 1. A missing value or any
                // other value gives 0.
                if (profileType == null || !profileType.equals("device")) {
                    req.profileType = 0;
                } else {
                    req.profileType = 1;
                }
                String extMsg = (String) this.paramMap.get("extMsg");
                // An empty extMsg is treated like a missing one, so the request keeps its default.
                if (extMsg != null && extMsg.length() > 0) {
                    req.extMsg = extMsg;
                }
                ShareWechat.mWxApi.sendReq(req);
                this.resultMap.put("errorMsg", "Success");
                ShareWechat.miscResult(ShareWrapper.RESULT_SUCCESS, this.resultMap);
            } else if (type.equals("JumpToProfileWebview")) {
                String username = (String) this.paramMap.get("username");
                String extMsg = (String) this.paramMap.get("extMsg");
                if (username == null || username.length() == 0) {
                    this.resultMap.put("errorMsg", "Not have valid username!");
                    ShareWechat.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
                    return;
                }
                JumpToBizWebview.Req req = new JumpToBizWebview.Req();
                req.toUserName = username;
                if (extMsg != null && extMsg.length() > 0) {
                    req.extMsg = extMsg;
                }
                ShareWechat.mWxApi.sendReq(req);
                this.resultMap.put("errorMsg", "Success");
                ShareWechat.miscResult(ShareWrapper.RESULT_SUCCESS, this.resultMap);
            }
        } else {
            this.resultMap.put("errorMsg", "Not installed");
            ShareWechat.miscResult(ShareWrapper.RESULT_FAIL, this.resultMap);
        }
    }
}

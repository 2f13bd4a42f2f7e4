/*
 * WeChat plugin. configDeveloperInfo builds and registers the API from the appId setting, misc
 * queues a WechatJumpTask on the main thread, and miscResult sends the outcome to the game through
 * ShareWrapper.
 */
package com.zallarix.plugin;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Hashtable;

/**
 * WeChat plugin: jumps to an official account's profile or web view.
 */
public class ShareWechat implements InterfaceShare {
    static IWXAPI mWxApi = null;
    private static Context context = null;
    private static ShareWechat instance = null;

    /**
     * Overwrites the static context and instance, so results always go out under the newest
     * plugin.
     */
    public ShareWechat(Context ctx) {
        context = ctx;
        instance = this;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        String appId = devInfo.get("appId");
        mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
        mWxApi.registerApp(appId);
    }

    public void misc(Hashtable info) {
        PluginWrapper.runOnMainThread(new WechatJumpTask(this, new Hashtable(), info));
    }

    static void miscResult(int code, Hashtable result) {
        ShareWrapper.onMiscResult(instance, code, result);
    }
}

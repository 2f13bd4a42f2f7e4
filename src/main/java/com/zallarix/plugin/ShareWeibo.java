/*
 * Weibo plugin. Configuration goes into static fields, and login, share and misc each queue a task
 * on the main thread. The static result methods report back to the game through ShareWrapper on
 * behalf of the latest instance.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.Hashtable;

/**
 * Weibo plugin: login (SSO), share (through WBEntryActivity) and repost.
 */
public class ShareWeibo implements InterfaceShare {
    static class Config {
        String appKey;
        String redirectUrl;
    }

    static Activity context = null;
    static Config config = new Config();
    public static SsoHandler mSsoHandler = null;
    private static ShareWeibo instance = null;

    Hashtable params;

    public ShareWeibo(Context ctx) {
        // ctx must be an Activity or the cast throws; each new plugin overwrites the static
        // context and instance.
        context = (Activity) ctx;
        instance = this;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        config.appKey = devInfo.get("appKey");
        config.redirectUrl = devInfo.get("redirectUrl");
        // Drops any SsoHandler made earlier, so none outlives a config change.
        mSsoHandler = null;
    }

    public void login(Hashtable info) {
        PluginWrapper.runOnMainThread(new WeiboAuthTask(this, info));
    }

    public void share(Hashtable info) {
        // Kept on the instance for WeiboShareTask, which receives only the plugin.
        this.params = info;
        PluginWrapper.runOnMainThread(new WeiboShareTask(this));
    }

    public void misc(Hashtable info) {
        PluginWrapper.runOnMainThread(new WeiboRepostTask(this, info, new Hashtable()));
    }

    static void shareResult(int code, String msg) {
        ShareWrapper.onShareResult(instance, code, msg);
    }

    static void loginResult(int code, Hashtable result) {
        ShareWrapper.onLoginResult(instance, code, result);
    }

    static void miscResult(int code, Hashtable result) {
        ShareWrapper.onMiscResult(instance, code, result);
    }
}

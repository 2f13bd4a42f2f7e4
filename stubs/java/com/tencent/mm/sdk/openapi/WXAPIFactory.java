// Stand-in for the WeChat SDK's API factory: checks for the WeChat app and hands it requests.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }

    private static final class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null) {
                this.appId = appId;
            }
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !req.checkArgs()) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            // The request's class names what is asked of WeChat.
            Intent intent = new Intent(req.getClass().getName());
            intent.setPackage(WECHAT_PACKAGE);
            intent.putExtras(bundle);
            intent.putExtra("callerPackage", context.getPackageName());
            intent.putExtra("appId", appId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}

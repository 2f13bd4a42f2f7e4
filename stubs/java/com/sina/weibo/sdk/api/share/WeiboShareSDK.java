// Stand-in for the Weibo SDK's share entry: hands the message to the Weibo app and reads its answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static final class ShareApi implements IWeiboShareAPI {
        private final String appKey;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return appKey != null && appKey.length() > 0;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            WeiboMultiMessage message = request.multiMessage;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.sina.weibo");
            intent.putExtra("appKey", appKey);
            intent.putExtra("transaction", request.transaction);
            intent.putExtra("callerPackage", activity.getPackageName());
            if (message.textObject != null) {
                intent.putExtra("text", message.textObject.text);
            }
            if (message.imageObject != null) {
                intent.putExtra("imagePath", message.imageObject.imagePath);
            }
            if (message.mediaObject != null) {
                intent.putExtra("actionUrl", message.mediaObject.actionUrl);
                intent.putExtra("title", message.mediaObject.title);
                intent.putExtra("description", message.mediaObject.description);
                intent.putExtra("thumbData", message.mediaObject.thumbData);
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || !intent.hasExtra("errCode")) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra("errCode", 0);
            resp.errMsg = intent.getStringExtra("errMsg");
            response.onResponse(resp);
            return true;
        }
    }
}

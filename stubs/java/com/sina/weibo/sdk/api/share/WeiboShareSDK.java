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
            Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
            intent.setPackage("com.sina.weibo");
            intent.putExtra("_weibo_appKey", appKey);
            intent.putExtra("_weibo_transaction", request.transaction);
            intent.putExtra("_weibo_callback_package", activity.getPackageName());
            if (message.textObject != null) {
                intent.putExtra("_weibo_message_text", message.textObject.text);
            }
            if (message.imageObject != null) {
                intent.putExtra("_weibo_message_image_path", message.imageObject.imagePath);
            }
            if (message.mediaObject != null) {
                intent.putExtra("_weibo_message_media_url", message.mediaObject.actionUrl);
                intent.putExtra("_weibo_message_media_title", message.mediaObject.title);
                intent.putExtra("_weibo_message_media_description", message.mediaObject.description);
                intent.putExtra("_weibo_message_media_thumb", message.mediaObject.thumbData);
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
            if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
            resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
            response.onResponse(resp);
            return true;
        }
    }
}

/*
 * Builds a Weibo multi-message from the intent extras and sends it through the Weibo share API.
 * Weibo's reply comes back as a new intent, or as the launching one after recreation. onResponse
 * maps the reply to a result code, and report passes it to ShareWeibo.shareResult and finishes.
 * The static resultReturned flag lets only the first report through, and onDestroy reports a
 * cancel if none was sent.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Sends the share started by WeiboShareTask to Weibo and reports its answer through
 * ShareWeibo.shareResult: 0 success, 1 failure, 2 cancel.
 */
public class WBEntryActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Static, so it outlives the activity; report sets it, and while it is true later reports only
     * finish.
     */
    static boolean resultReturned = false;

    private IWeiboShareAPI mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // appKey comes from the launching intent; the API must exist before any request is sent or
        // response handled.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, intent.getStringExtra("appKey"));
        mWeiboShareAPI.registerApp();
        // A restored activity has already sent its request, so it only reads a reply and does not
        // send again.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        // -1 when the extra is missing, in which case only imagePath can add content.
        int shareType = intent.getIntExtra("shareType", -1);
        // Type 0 sends text, 1 text and image, 2 a web page; an imagePath extra adds an image to
        // any type.
        if (shareType == 0 || shareType == 1) {
            message.textObject = new TextObject();
            message.textObject.text = intent.getStringExtra("shareText");
        }
        if (shareType == 1 || intent.hasExtra("imagePath")) {
            message.imageObject = new ImageObject();
            message.imageObject.imagePath = intent.getStringExtra("imagePath");
        }
        if (shareType == 2) {
            message.mediaObject = new WebpageObject();
            message.mediaObject.actionUrl = intent.getStringExtra("webLink");
            message.mediaObject.title = intent.getStringExtra("linkTitle");
            message.mediaObject.description = intent.getStringExtra("linkMsg");
            String thumbPath = intent.getStringExtra("thumbPath");
            // A missing or undecodable thumbnail leaves the page without one rather than failing.
            Bitmap thumb = thumbPath == null ? null : BitmapFactory.decodeFile(thumbPath);
            if (thumb != null) {
                message.mediaObject.setThumbImage(thumb);
            }
        }
        // Nothing to send, e.g. type 5 with no imagePath, fails at once.
        if (message.textObject == null && message.imageObject == null && message.mediaObject == null) {
            report(ShareWrapper.RESULT_FAIL, "Not have valid param!");
            return;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // A false return is reported as Weibo not installed; on true the activity stays open to
        // wait for the reply.
        if (!mWeiboShareAPI.sendRequest(this, request)) {
            report(ShareWrapper.RESULT_FAIL, "Weibo not installed");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps the reply as the current intent before the API reads it.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        // ERR_OK maps to success, ERR_CANCEL to cancel, and any other code to failure with Weibo's
        // message.
        switch (response.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                report(ShareWrapper.RESULT_SUCCESS, "Success");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                report(ShareWrapper.RESULT_CANCEL, "Cancel");
                break;
            default:
                report(ShareWrapper.RESULT_FAIL, "Error:" + response.errMsg);
                break;
        }
    }

    // Leaving without an answer from Weibo counts as a cancel.
    @Override
    protected void onDestroy() {
        if (!resultReturned) {
            report(ShareWrapper.RESULT_CANCEL, "Cancel");
        }
        super.onDestroy();
    }

    private void report(int code, String msg) {
        if (!resultReturned) {
            resultReturned = true;
            ShareWeibo.shareResult(code, msg);
        }
        // finish runs on every call, even when a result was already reported.
        finish();
    }
}

// Stand-in for Facebook's share dialog: it asks the user to post or cancel and reports the answer through the CallbackManager.
package com.selrifen.v5.libs.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.selrifen.v5.libs.facebook.CallbackManager;
import com.selrifen.v5.libs.facebook.FacebookCallback;
import com.selrifen.v5.libs.facebook.FacebookException;
import com.selrifen.v5.libs.facebook.share.Sharer;
import com.selrifen.v5.libs.facebook.share.model.ShareContent;
import com.selrifen.v5.libs.facebook.share.model.SharePhoto;
import com.selrifen.v5.libs.facebook.share.model.SharePhotoContent;

import java.util.UUID;

public final class ShareDialog {
    private static final int REQUEST_CODE = 3001;
    private final Activity activity;
    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only for photo content; in the SDK the answer also depends on whether the Facebook app
     * or web dialog can show it.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra("postId")));
                } else if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        if (content instanceof SharePhotoContent) {
            SharePhotoContent photos = (SharePhotoContent) content;
            if (photos.getPhotos().isEmpty()) {
                deliver(Activity.RESULT_CANCELED, new Intent().putExtra("error", "No photo to share"));
                return;
            }
            for (SharePhoto photo : photos.getPhotos()) {
                if (photo.getBitmap() == null) {
                    deliver(Activity.RESULT_CANCELED, new Intent().putExtra("error", "Photo has no image"));
                    return;
                }
            }
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deliver(Activity.RESULT_OK, new Intent().putExtra("postId", UUID.randomUUID().toString()));
                } else {
                    deliver(Activity.RESULT_CANCELED, null);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Facebook")
                .setMessage("Share on Facebook")
                .setPositiveButton("Post", listener)
                .setNegativeButton("Cancel", listener)
                .setCancelable(false)
                .show();
    }

    /**
     * Goes straight to the CallbackManager; with the Facebook SDK the result reaches the
     * activity's onActivityResult, which must pass it to callbackManager.onActivityResult.
     */
    private void deliver(int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
        }
    }
}

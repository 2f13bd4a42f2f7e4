/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived wraps the
 * message's data map in a JSONObject and hands it to handleDataMessage. That method reads the
 * title, message and optional image and url keys, builds the intent for a tap, and picks one of
 * two display helpers depending on whether an image link is present. Each helper creates a fresh
 * NotificationUtils, stores it in the shared field and shows the notification through it.
 */
package com.selrifen.v5.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrifen.v5.commons.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler extends FirebaseMessagingService {

    private static final String TAG = PushHandler.class.getSimpleName();

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        // Messages with an empty data map are ignored, so a payload with no data entries never
        // reaches handleDataMessage.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    private void handleDataMessage(JSONObject json) {

        try {
            // Both keys are required: a missing title or message throws JSONException here, and
            // the notification is dropped after logging.
            String title = json.getString("title");
            String message = json.getString("message");
            String linkImage = "";
            // image and url are optional, and an absent key ends up the same as an empty value in
            // the isEmpty checks below.
            if (json.has("image")) {
                linkImage = json.getString("image");
            }
            String linkUrl = "";
            if (json.has("url")) {
                linkUrl = json.getString("url");
            }
            Intent intent;
            if (!TextUtils.isEmpty(linkUrl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            } else {
                // Without a url the tap opens this app's launcher screen.
                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            }
            if (TextUtils.isEmpty(linkImage)) {
                showNotificationMessage(this.getApplicationContext(), title, message, intent);
            } else {
                showNotificationMessageWithBigImage(this.getApplicationContext(), title, message, intent, linkImage);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK combined with CLEAR_TASK makes the opened activity start in a fresh task that
        // replaces any existing task for it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
    }
}

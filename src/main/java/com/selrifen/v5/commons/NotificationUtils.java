/*
 * Posts a notification with the given title and text that opens the intent when tapped and then
 * clears itself. From Android O onward the system needs a channel, so the "gamota_push" channel is
 * created first.
 */
package com.selrifen.v5.commons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows push messages as notifications that open the given intent when tapped.
 */
public class NotificationUtils {
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        showNotificationMessage(title, message, intent, null);
    }

    public void showNotificationMessage(String title, String message, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe to call for every message, because creating a channel with an id that already
            // exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel("gamota_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, "gamota_push");
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that compare equal share one
        // PendingIntent, and a newer message's extras replace the older ones. FLAG_IMMUTABLE is
        // needed on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Uses the current time cut to an int as the id, so each message gets its own
        // notification. Two messages in the same millisecond would share an id.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}

// Stand-in for the old Firebase messaging service: each start is one push message; it hands the intent's string extras to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) data.put(key, (String) value);
                }
            }
            // Called on the main thread, as onStartCommand is; Firebase calls onMessageReceived on
            // a background thread.
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

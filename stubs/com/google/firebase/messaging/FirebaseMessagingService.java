/*
 * Stand-in for Firebase's FirebaseMessagingService (Firebase is served by no registry here, and the
 * push server is not rebuilt). Started with a delivered message, an intent whose extras carry
 * "from", the data and the notification's "gcm.notification.title" / "gcm.notification.body", it
 * hands the message to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

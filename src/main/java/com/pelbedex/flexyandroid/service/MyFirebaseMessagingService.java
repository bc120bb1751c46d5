/*
 * Handles Firebase push messages and token refreshes. A message that carries a notification
 * payload has its body shown as a local notification that opens MainActivity, and any other
 * message is only logged. A new token is saved in the app preferences, and the device info is
 * posted only when the token is empty in preferences or differs from the saved one.
 */
package com.pelbedex.flexyandroid.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String LOGTAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        LogMe.i(LOGTAG, "On message received !");

        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
        }

        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token); // Get new token
        String firebaseToken = MyApp.getPrefKit().getFirebaseToken();
        // Only store and post the token when it changed
        if (TextUtils.isEmpty(firebaseToken) || !firebaseToken.equals(token)) {
            MyApp.getPrefKit().setFirebaseToken(token);
            // The token is saved before the post, so a later call with the same token skips the
            // post whatever this one's outcome; the callback only logs.
            FirebaseTokenUtil.postDeviceInfo(result -> LogMe.i(LOGTAG, "Token updated !"));
        }
    }


    /**
     * Every notification uses id 0 and request code 0, so a new message replaces the one still
     * shown instead of stacking next to it.
     */
    private void sendNotification(String messageBody) {
        LogMe.i(LOGTAG, "Send notification");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and ONE_SHOT, the pending intent can be fired only once, so the
        // notification is removed when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        // This id must match the channel created below; before Oreo the builder ignores it.
        String channelId = "notifications";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps its importance and user settings,
            // so running this for every message is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // If the system returns no NotificationManager, the message is dropped without being
        // shown.
        if (notificationManager != null) {
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}

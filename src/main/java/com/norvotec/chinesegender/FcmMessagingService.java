/*
 * Handles incoming Firebase messages by logging the sender, any data payload and any notification
 * body. Messages with a notification payload become a local notification that opens MainActivity,
 * and NotificationHelper does the display.
 */
package com.norvotec.chinesegender;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("fcm_message", "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d("fcm_message", "Message data payload: " + message.getData());
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d("fcm_message", "Message Notification Body: " + message.getNotification().getBody());
        }

        // Data-only messages carry no notification to show.
        if (message.getNotification() != null) {
            // The sender id from getFrom() becomes the notification title.
            sendNotification(message.getFrom(), message.getNotification().getBody());
        }

    }

    /**
     * Each call builds a new NotificationHelper, but the helper always posts under the same id, so
     * a new message replaces the one shown before.
     */
    public void sendNotification(String title, String messageBody) {
        NotificationHelper helper = new NotificationHelper(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        helper.showNotification(title, messageBody, intent);
    }
}

/*
 * Drives the two Firebase service subclasses through the stub services, where starting a service
 * stands for a token refresh or a delivered message. It then checks what they leave behind in
 * preferences, broadcasts and notifications.
 */
package com.norvotec.chinesegender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcmServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenRefreshStoresTokenAndBroadcasts() throws Exception {
        // The reset runs first so that TokenStore takes this test's application, whose "fcmdb"
        // preferences are read below, rather than one kept from an earlier test.
        new MainActivityTest().resetTokenStore();
        Robolectric.buildService(FcmInstanceIdService.class).create().startCommand(0, 1);

        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                app.getSharedPreferences("fcmdb", Context.MODE_PRIVATE).getString("token", null));
        // Index 0 assumes the refresh broadcast is the first one sent in this test.
        assertEquals("myfcmtokenbroadcast", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void onlyMessagesWithNotificationPayloadPostNotificationOpeningMainActivity() {
        Robolectric.buildService(FcmMessagingService.class,
                new Intent().putExtra("from", "sender-1").putExtra("notification.body", "Hello"))
                .create().startCommand(0, 1);
        // This message has only "from" and a data key, so it has no notification payload and must
        // post nothing; the size check of 1 below depends on it.
        Robolectric.buildService(FcmMessagingService.class,
                new Intent().putExtra("from", "sender-2").putExtra("score", "7"))
                .create().startCommand(0, 1);

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("sender-1", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Hello", shadowOf(posted.get(0)).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

/*
 * Drives the push service as Firebase would, by calling its message and token callbacks directly.
 * It then checks what lands in Robolectric's notification shadow, in the preferences and on the
 * server. Messages are built from raw bundles, so a test can choose between data-only and
 * notification payloads. Token tests read back the device record the server keeps per token.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pelbedex.flexyandroid.service.MyFirebaseMessagingService;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The push service: its notifications and its token. The debug screens are in DebugScreensTest.
 */
public class PushAndDebugTest extends AppTestBase {

    /**
     * Created on first use; JUnit builds a new test instance for each test, so each test gets its
     * own service.
     */
    private MyFirebaseMessagingService service;

    private MyFirebaseMessagingService service() {
        if (service == null)
            service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        return service;
    }

    /**
     * Builds the message from the bundle keys RemoteMessage reads. Only a non-null body adds the
     * notification keys, so message(null) is data-only, and the first test expects it to post
     * nothing.
     */
    private static RemoteMessage message(String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("message_type", "gcm");
        bundle.putString("promo", "1");
        if (body != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", body);
        }
        return new RemoteMessage(bundle);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    @Test
    public void notificationIsShownAndOpensMainActivity() throws Exception {
        service().onMessageReceived(message(null));
        assertEquals("a data-only message shows nothing", 0, notifications().size());

        service().onMessageReceived(message("Votre rendez-vous est confirmé"));
        service().onMessageReceived(message("Nouvelle offre"));
        // Two notification messages are expected to leave a single posted notification, so
        // getNotification(0) is the latest one, carrying the second body.
        assertEquals("the second message replaces the first", 1, notifications().size());
        Notification notification = notifications().getNotification(0);
        assertEquals("notifications", notification.getChannelId());
        assertNotNull(manager().getNotificationChannel("notifications"));
        assertEquals("Nouvelle offre", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent acts as the user's tap. The started activity is read from the
        // application shadow, and CLEAR_TOP makes the tap reuse an existing MainActivity rather
        // than stack another.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Reads the "model" field of the device record the server kept for this token, so the token
     * must already have been posted.
     */
    private String model(String token) {
        return server.getDeviceInfo(token).get("model").getAsString();
    }

    @Test
    public void newTokenIsStoredAndPostedOnce() throws Exception {
        service().onNewToken("token-A");
        assertEquals("token-A", MyApp.getPrefKit().getFirebaseToken());
        waitUntil("token-A posted", () -> server.getDeviceInfo("token-A") != null);
        String firstModel = model("token-A");

        // Changing the reported model makes a second post of token-A visible. Token-B, posted
        // after the change, carries the new model, while token-A keeping its first model shows the
        // repeat was not posted again.
        ShadowBuild.setModel("Another model");
        service().onNewToken("token-A");
        service().onNewToken("token-B");
        waitUntil("token-B posted", () -> server.getDeviceInfo("token-B") != null);
        assertEquals("token-B", MyApp.getPrefKit().getFirebaseToken());
        assertEquals("Another model", model("token-B"));
        assertEquals("the same token again posts nothing", firstModel, model("token-A"));
        assertEquals("ANDROID", server.getDeviceInfo("token-B").get("deviceType").getAsString());
    }
}

package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.pelbedex.flexyandroid.service.MyFirebaseMessagingService;
import com.pelbedex.flexyandroid.util.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * S1, S2: the push service (notifications, token) and the token's link to the customer at login and
 * registration. The debug screens (X1 to X4) are in DebugScreensTest.
 */
public class PushAndDebugTest extends AppTestBase {

    private MyFirebaseMessagingService service;

    private MyFirebaseMessagingService service() {
        if (service == null)
            service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        return service;
    }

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
        assertEquals("the second message replaces the first", 1, notifications().size());
        Notification notification = notifications().getNotification(0);
        assertEquals("notifications", notification.getChannelId());
        assertNotNull(manager().getNotificationChannel("notifications"));
        assertEquals("Nouvelle offre", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private String model(String token) {
        return server.getDeviceInfo(token).get("model").getAsString();
    }

    @Test
    public void newTokenIsStoredAndPostedOnce() throws Exception {
        service().onNewToken("token-A");
        assertEquals("token-A", MyApp.getPrefKit().getFirebaseToken());
        waitUntil("token-A posted", () -> server.getDeviceInfo("token-A") != null);
        String firstModel = model("token-A");

        ShadowBuild.setModel("Another model");
        service().onNewToken("token-A");
        service().onNewToken("token-B");
        waitUntil("token-B posted", () -> server.getDeviceInfo("token-B") != null);
        assertEquals("token-B", MyApp.getPrefKit().getFirebaseToken());
        assertEquals("Another model", model("token-B"));
        assertEquals("the same token again posts nothing", firstModel, model("token-A"));
        assertEquals("ANDROID", server.getDeviceInfo("token-B").get("deviceType").getAsString());
    }

    private MainActivity openConnection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(4);
        waitUntil("the connection screen", () -> Integer.valueOf(R.id.connection).equals(activity.getCurrentDestinationId())
                && activity.findViewById(R.id.connection_email) != null && activity.findViewById(R.id.connection_email).isShown());
        return activity;
    }

    private static void type(MainActivity activity, int id, String text) {
        type((EditText) activity.findViewById(id), text);
    }

    @Test
    public void loginLinksTheTokenToTheCustomer() throws Exception {
        service().onNewToken("token-login");
        MainActivity activity = openConnection();
        type(activity, R.id.connection_email, "customer17@shop.example");
        type(activity, R.id.connection_password, "YOUR_PASSWORD_1");
        click(activity.findViewById(R.id.connection_sign_in));
        waitUntil("the token linked", () -> Long.valueOf(7001).equals(server.getCustomerIdForToken("token-login")));
        waitUntil("the credentials stored", () -> MyApp.getPrefKit().getCustomerCrendentials() != null);
    }

    @Test
    public void registrationLinksTheTokenToTheNewCustomer() throws Exception {
        service().onNewToken("token-new");
        MainActivity activity = openConnection();
        click(activity.findViewById(R.id.connection_create_account));
        waitUntil("the registration screen", () -> activity.findViewById(R.id.registration_email) != null
                && activity.findViewById(R.id.registration_email).isShown());
        type(activity, R.id.registration_last_name, "Martin");
        type(activity, R.id.registration_first_name, "Léa");
        type(activity, R.id.registration_email, "lea.martin@shop.example");
        type(activity, R.id.registration_phone_number, "0611223344");
        type(activity, R.id.registration_password, "Secret12");
        type(activity, R.id.registration_repeat_password, "Secret12");
        click(activity.findViewById(R.id.registration_checkbox_general_conditions));
        click(activity.findViewById(R.id.registration_button));
        waitUntil("the credentials stored", () -> MyApp.getPrefKit().getCustomerCrendentials() != null);
        Long customerId = MyApp.getPrefKit().getCustomerCrendentials().id;
        assertNotEquals(Long.valueOf(7001), customerId);
        assertEquals(customerId, server.getCustomerIdForToken("token-new"));
    }
}

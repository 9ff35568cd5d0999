/*
 * Feeds data messages to FMService the way the push service does, and checks the notifications it
 * posts and the screens their taps open. push builds the service through Robolectric and calls
 * onMessageReceived directly. tap picks the last notification on a channel, fires its content
 * intent and returns the next started screen. The "for" value routes a message: the two kinds
 * tested post on their own channels, while another kind or a missing key posts nothing. Receiver
 * cancels the notification whose id arrives as notifId, and setting up the menu and news screens
 * subscribes their topics.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.yoh316_dombajc.androidesamsatjateng.Service.FMService;
import com.example.yoh316_dombajc.androidesamsatjateng.Service.Receiver;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application's NotificationManager, whose shadow lists what FMService posted.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        Screens.start();
    }

    /** Delivers a data message to the app's messaging service, as the push service does. */
    private static FMService push(String kind, String id) {
        // Title and body are fixed, and only the routing kind and the id vary.
        return push(Map.of("title", "SAKPOLE", "body", "Pesan", "for", kind, "id", id));
    }

    private static FMService push(Map<String, String> data) {
        // Each message gets a fresh service, and create runs its onCreate before the message
        // arrives.
        FMService service = Robolectric.buildService(FMService.class).create().get();
        service.onMessageReceived(new RemoteMessage("/topics/INFOSAKPOLE", data));
        return service;
    }

    /** Taps the notification last posted on the channel and returns the screen it opens. */
    private Intent tap(String channel) throws Exception {
        // Keeps the last match, so the newest post on that channel wins. If nothing matches,
        // posted stays null and send throws NullPointerException.
        Notification posted = null;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (channel.equals(notification.getChannelId())) {
                posted = notification;
            }
        }
        // Sending the PendingIntent starts its activity, which nextStarted then picks up.
        posted.contentIntent.send();
        return Screens.nextStarted();
    }

    @Test
    public void etbpkbMessageOpensTheReceiptScreenWithItsCode() throws Exception {
        push("etbpkb", "3374022405200002");
        Intent screen = tap("e-tbpkb SAKPOLE");
        assertEquals(pageetbppb.class.getName(), screen.getComponent().getClassName());
        assertEquals("3374022405200002", screen.getStringExtra("kode"));
    }

    @Test
    public void pengesahanMessageOpensTheStatusScreenWithItsCode() throws Exception {
        push("konfirmasiepengesahan", "3374010000000001");
        Intent screen = tap("e-sah SAKPOLE");
        assertEquals(Layout_page_cek_status_pengesahan.class.getName(), screen.getComponent().getClassName());
        assertEquals("3374010000000001", screen.getStringExtra("code"));
    }

    @Test
    public void otherMessagePostsNothingAndReceiverCancelsANotification() {
        push("berita", "12");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        push("etbpkb", "3374022405200002");
        // Reads the id the service gave the notification, so the receiver is handed the real one.
        int posted = shadowOf(notifications).getActiveNotifications()[0].getId();
        new Receiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("notifId", posted));
        for (android.service.notification.StatusBarNotification left : shadowOf(notifications).getActiveNotifications()) {
            assertTrue(left.getId() != posted);
        }
    }

    @Test
    public void messageWithoutRoutingKeyPostsNothing() {
        push(Map.of("title", "SAKPOLE", "body", "Pesan", "id", "12"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void eachMessagePostsOneNotificationAndLeavesNoForegroundService() {
        for (String kind : java.util.List.of("etbpkb", "konfirmasiepengesahan")) {
            FMService service = push(kind, "3374022405200002");
            assertEquals(1, shadowOf(notifications).getActiveNotifications().length);
            // The service must have left the foreground state once it posted.
            assertTrue(shadowOf(service).isForegroundStopped());
            // Clears between kinds, so each count of 1 covers a single message.
            notifications.cancelAll();
        }
    }

    @Test
    public void menuAndNewsSubscribeTheirTopics() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(Halaman_informasi.class).setup();
        // Both topic names, which differ only by an underscore, must be subscribed after the two
        // screens are set up.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(java.util.List.of("INFOSAKPOLE", "INFO_SAKPOLE")));
    }
}

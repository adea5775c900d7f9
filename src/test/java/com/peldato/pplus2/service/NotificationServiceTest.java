package com.peldato.pplus2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.sync.SyncServiceV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private Application app;
    private NotificationService service;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders();
        service = Robolectric.setupService(NotificationService.class);
        startedServices(); // drops what Firebase itself started (the new push token's event)
    }

    /** A message as Firebase builds it from the data it received: "type" in the data, the notification part. */
    private static RemoteMessage message(String type, String title, String body) {
        Bundle data = new Bundle();
        if (type != null) data.putString("type", type);
        if (title != null) {
            data.putString("gcm.n.e", "1");
            data.putString("gcm.n.title", title);
            data.putString("gcm.n.body", body);
        }
        return new RemoteMessage(data);
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return started;
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushMessageShowsItsNotificationAndStartsTheSync() {
        service.onMessageReceived(message("leave", "Leave request", "Your leave on Monday was approved"));

        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("notificationChannelFirebase", shown.getChannelId());
        assertEquals("Leave request", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your leave on Monday was approved", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(startedServices().contains(SyncServiceV2.class.getName()));
    }

    /** "message" only syncs; an unknown type, a message without a notification part or without a type do nothing. */
    @Test
    public void messageTypeOnlySyncsAndOtherMessagesAreIgnored() {
        service.onMessageReceived(message("message", "New message", "You have a new message"));
        assertEquals(0, notifications().size());
        assertTrue(startedServices().contains(SyncServiceV2.class.getName()));

        service.onMessageReceived(message("promo", "Hello", "Unknown type"));
        service.onMessageReceived(message("leave", null, null));
        service.onMessageReceived(message(null, "No type", "No type"));
        assertEquals(0, notifications().size());
        assertEquals(new ArrayList<String>(), startedServices());
    }
}

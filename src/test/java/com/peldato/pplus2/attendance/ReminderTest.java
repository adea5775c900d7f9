package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.utils.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: the time-in reminder alarm notifies while the user is not timed in, and its Snooze re-arms it; with the
 *  back office's work-hour notifications on, the main screen schedules them. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void remindAndSnooze() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            backend.post("sync/insert/app_settings", "[{\"code\":\"WORK_HOUR_NOTIFICATION\",\"default_value\":\"1\",\"type\":\"int\",\"status\":1}]");
            SignedIn.as1001(app, backend);
            app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("paramType", 1));
            SignedIn.idle();

            NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
            Notification reminder = shadowOf(notifications).getNotification(6);
            assertNotNull(reminder);
            assertEquals(app.getString(R.string.time_in), String.valueOf(shadowOf(reminder).getContentTitle()));

            reminder.actions[0].actionIntent.send();
            SignedIn.idle();
            ShadowAlarmManager.ScheduledAlarm again = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
                    .getNextScheduledAlarm();
            assertNotNull(again);
            assertEquals(1, shadowOf(again.operation).getSavedIntent().getIntExtra("paramType", -1));
            assertTrue(again.triggerAtTime >= android.os.SystemClock.elapsedRealtime() + 14 * 60_000);

            // The back office's WORK_HOUR_NOTIFICATION=1 (synced above): the main screen schedules the shift's reminders.
            Robolectric.buildActivity(MainActivity.class).setup();
            SignedIn.idle();
            java.util.Map<Integer, Long> reminders = new java.util.HashMap<>();
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                reminders.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("paramType", -1), alarm.triggerAtTime);
            }
            // At the shift's start, and its ATTENDANCE_REMINDER (1 minute) before it.
            assertEquals(java.util.Set.of(1, 3), reminders.keySet());
            assertEquals(60_000L, reminders.get(1) - reminders.get(3));
        }
    }

    /** A later "still not timed in" reminder does not change what the earlier reminder's Snooze re-arms. */
    @Test
    public void snoozeReArmsItsOwnReminder() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            SignedIn.as1001(app, backend);
            app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("paramType", 1));
            app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("paramType", 3));
            SignedIn.idle();

            NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
            shadowOf(notifications).getNotification(6).actions[0].actionIntent.send();
            SignedIn.idle();
            ShadowAlarmManager.ScheduledAlarm again = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
                    .getNextScheduledAlarm();
            assertEquals(1, shadowOf(again.operation).getSavedIntent().getIntExtra("paramType", -1));
        }
    }
}

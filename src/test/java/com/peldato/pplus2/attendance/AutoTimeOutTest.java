package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.database.Cursor;

import app.attendance.data.AutoTimeOutScheduler;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity;
import com.peldato.pplus2.utils.receiver.AutoTimeOutReceiver;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Auto time-out: the scheduler's alarm fires AutoTimeOutReceiver, which times the open attendance out and notifies. */
@RunWith(RobolectricTestRunner.class)
public class AutoTimeOutTest {

    @Test
    public void alarmTimesOut() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            // The admin turns auto time-out on; the schedule (08:00) is over by the time the alarm fires.
            long inId = SignedIn.timedInPastAutoTimeOut(app, db);

            new AutoTimeOutScheduler(app).scheduleAutoTimeOut();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertNotNull(alarm);
            alarm.operation.send();
            for (int i = 0; i < 30 && shadowOf(app).getNextStartedActivity() == null; i++) SignedIn.idle();

            try (Cursor c = db.query("SELECT attendance_in_id FROM txn_attendance_out", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(inId, c.getLong(0));
            }
            NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        }
    }
}

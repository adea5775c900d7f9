package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.utils.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Time in: from the attendance home of the main screen, at store 501, with the device's GPS fix. */
@RunWith(RobolectricTestRunner.class)
public class TimeInTest {


    @Test
    public void timeInAtStore() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);

            // Where the splash screen hands on to once signed in and synced: the main screen, attendance first.
            Activity main = Robolectric.buildActivity(com.peldato.pplus2.main.MainActivity.class).setup().get();
            SignedIn.idle();
            main.findViewById(R.id.bLogAttendance).performClick();
            SignedIn.idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(AttendanceLogActivity.class.getName(), next.getComponent().getClassName());
            AttendanceLogActivity log = Robolectric.buildActivity(AttendanceLogActivity.class, next).setup().get();
            SignedIn.atStore(app, 14.6537, 121.032);
            SignedIn.idle();

            log.findViewById(R.id.bLogAttendance).performClick();
            Intent pick = shadowOf(log).getNextStartedActivity();
            shadowOf(log).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("store", 501L));
            SignedIn.idle();
            // The picked store's name and the device's fix, each in its own line.
            assertEquals("North Avenue Grocery", ((TextView) log.findViewById(R.id.tvStoreName)).getText().toString());
            assertEquals("14.6537 121.032", ((TextView) log.findViewById(R.id.tvCurrentLocation)).getText().toString());
            SignedIn.confirm();

            try (Cursor c = db.query("SELECT store_id, latitude, longitude FROM txn_attendance_in", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(501, c.getLong(0));
                assertEquals(14.6537, c.getDouble(1), 1e-6);
            }
            assertTrue(log.isFinishing());
            // The time-in is handed to the sync.
            // Firebase Messaging may hand its token event (an implicit intent) to its service first.
            while (shadowOf(app).peekNextStartedService() != null && shadowOf(app).peekNextStartedService().getComponent() == null) shadowOf(app).getNextStartedService();
            assertEquals(com.peldato.pplus2.sync.SyncServiceV2.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());

            // Timed in at the store it keeps: the time-in reminder is not posted.
            app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("paramType", 1));
            SignedIn.idle();
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6));
        }
    }
}

package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;


import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.main.MainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time out: from the attendance home while timed in at store 501, the last time out of the day. */
@RunWith(RobolectricTestRunner.class)
public class TimeOutTest {

    @Test
    public void timeOutAtStore() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            long inId = SignedIn.timedInAt501(app, db);

            MainActivity main = SignedIn.openAttendance();
            main.findViewById(R.id.frameLayoutMainActivity).findViewById(R.id.bLogAttendance).performClick();
            SignedIn.confirm(); // "Is this your last time out for the day?" Yes
            Intent next = shadowOf(main).getNextStartedActivity();
            assertTrue(next.getBooleanExtra("isLastAttendanceOut", false));
            AttendanceLogActivity log = Robolectric.buildActivity(AttendanceLogActivity.class, next).setup().get();
            SignedIn.atStore(app, 14.6537, 121.032);
            SignedIn.idle();

            log.findViewById(R.id.bLogAttendance).performClick();
            SignedIn.confirm();

            try (Cursor c = db.query("SELECT attendance_in_id FROM txn_attendance_out", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(inId, c.getLong(0));
            }
            assertTrue(log.isFinishing());
        }
    }
}

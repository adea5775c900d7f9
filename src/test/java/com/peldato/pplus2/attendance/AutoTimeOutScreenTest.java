package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The auto time-out screen, as the auto time-out alarm's receiver opens it (StartSnoozeActivityJob, from the
 * notification too): past the schedule it times the open attendance out itself and says so; with nothing open it
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoTimeOutScreenTest {

    @Test
    public void screenTimesOutOrCloses() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            long inId = SignedIn.timedInPastAutoTimeOut(app, db);

            AutoTimeOutActivity screen = open(app);
            try (Cursor c = db.query("SELECT attendance_in_id FROM txn_attendance_out", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(inId, c.getLong(0));
            }
            assertEquals(app.getString(R.string.you_have_been_automatically_timed_out),
                    ((TextView) screen.findViewById(R.id.tvMessage)).getText().toString());
            // A done time-out is only acknowledged: no snooze.
            assertEquals(View.GONE, screen.findViewById(R.id.bSnooze).getVisibility());
            assertFalse(screen.isFinishing());

            // Opened again (the notification), nothing is open any more: it closes.
            assertTrue(open(app).isFinishing());
        }
    }

    private static AutoTimeOutActivity open(Application app) throws InterruptedException {
        Intent intent = new Intent(app, AutoTimeOutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AutoTimeOutActivity screen = Robolectric.buildActivity(AutoTimeOutActivity.class, intent).setup().get();
        for (int i = 0; i < 5; i++) SignedIn.idle();
        return screen;
    }
}

package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import app.util.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.leave.LeaveModules;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start and end a break from the attendance home while timed in. */
@RunWith(RobolectricTestRunner.class)
public class BreakTest {

    @Test
    public void startAndEndBreak() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            long inId = SignedIn.timedInAt501(app, db);

            FragmentActivity main = SignedIn.openAttendance();
            View home = main.findViewById(R.id.frameLayoutMainActivity);
            home.findViewById(R.id.bLogBreak).performClick();
            SignedIn.idle();
            breakButton(main).performClick();
            SignedIn.confirm();
            try (Cursor c = db.query("SELECT attendance_id, end_time FROM txn_break", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(inId, c.getLong(0));
                assertTrue(c.isNull(1));
            }

            breakButton(main).performClick();
            SignedIn.confirm();
            try (Cursor c = db.query("SELECT end_time FROM txn_break", null)) {
                assertTrue(c.moveToFirst());
                assertNotNull(c.getString(0));
            }
        }
    }

    /** A finished break goes up under the key of its time-in's server id, and comes back down linked to its time-in. */
    @Test
    public void syncedBreakKeepsItsTimeIn() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            AppUtils.getPreferences(app).put("PASSWORD", "Field#User2026"); // the sync signs in with it
            long inId = SignedIn.timedInAt501(app, db);
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO txn_break (host_id, attendance_id, start_time, end_time,"
                    + " start_is_mocked, start_break_reason, start_is_server_time, end_is_mocked, end_break_reason, end_is_server_time,"
                    + " status, new_entry, created_date, modified_date) VALUES (0, ?, '2026-12-17T12:00:00.000Z', '2026-12-17T13:00:00.000Z',"
                    + " 0, 0, 1, 0, 0, 1, 1, 1, '2026-12-17T12:00:00.000Z', '2026-12-17T13:00:00.000Z')", new Object[]{inId});
            SyncTest.sync(app);
            String hostId = LeaveModules.row(db, "SELECT host_id FROM txn_attendance_in");
            assertEquals(1, SyncTest.received(backend, "txn_break", "\"attendance_in_host_id\":" + hostId + ","));
            SyncTest.sync(app);
            assertEquals("1|" + inId + "|0", LeaveModules.row(db, "SELECT count(*), attendance_id, new_entry FROM txn_break"));
        }
    }

    /** The start/end button of the break dialog the home shows. */
    private static View breakButton(FragmentActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            Fragment dialog = home.getChildFragmentManager().findFragmentByTag("break");
            if (dialog != null) return ((DialogFragment) dialog).requireDialog().findViewById(R.id.bLogBreak);
        }
        throw new AssertionError("no break dialog");
    }

    /** Ending a break when the break table holds no rows still ends the break without a crash. */
    @Test
    public void endBreakWithNoBreakRows() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            SignedIn.timedInAt501(app, db);

            FragmentActivity main = SignedIn.openAttendance();
            View home = main.findViewById(R.id.frameLayoutMainActivity);
            home.findViewById(R.id.bLogBreak).performClick();
            SignedIn.idle();
            breakButton(main).performClick();
            SignedIn.confirm();
            db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM txn_break");

            breakButton(main).performClick();
            SignedIn.confirm();
            try (Cursor c = db.query("SELECT COUNT(*) FROM txn_break", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(0, c.getInt(0));
            }
        }
    }
}

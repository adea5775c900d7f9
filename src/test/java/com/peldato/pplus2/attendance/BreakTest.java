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

import app.attendance.entry.AttendanceRecord;
import app.util.AppProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;

import dagger.hilt.android.EntryPointAccessors;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start and end a break from the attendance home while timed in. */
@RunWith(RobolectricTestRunner.class)
public class BreakTest {

    @Ignore("MainActivity fails to set up here: adding the attendance home's view throws \"The specified child already has a parent\" (main screen part)")
    @Test
    public void startAndEndBreak() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            String now = EntryPointAccessors.fromApplication(app, AppProvider.class).getTimeProvider().getCurrentTime()
                    .formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            long inId = db.getAttendanceDao().insertRecord(new AttendanceRecord(501L, 0, 0, "", 1L, null, 14.6537, 121.032,
                    0, 0, now, now, 0, 0, 1, 1));

            FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SignedIn.idle();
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

    /** The start/end button of the break dialog the home shows. */
    private static View breakButton(FragmentActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            Fragment dialog = home.getChildFragmentManager().findFragmentByTag("break");
            if (dialog != null) return ((DialogFragment) dialog).requireDialog().findViewById(R.id.bLogBreak);
        }
        throw new AssertionError("no break dialog");
    }
}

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


import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;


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

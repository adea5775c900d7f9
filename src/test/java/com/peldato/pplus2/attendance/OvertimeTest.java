package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import app.util.AppProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.attendance.activity.LogOvertimeActivity;

import dagger.hilt.android.EntryPointAccessors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log overtime out: nothing in the app starts LogOvertimeActivity, so the test opens it as a caller would, with an
 * overtime open at the selected store, and logs the overtime out.
 */
@RunWith(RobolectricTestRunner.class)
public class OvertimeTest {

    @Test
    public void logsOvertimeOut() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            EntryPointAccessors.fromApplication(app, AppProvider.class).getPreferences().put("SELECTED_STORE_ID", 501L);
            long inId = SignedIn.timedInAt501(app, db);
            db.getOpenHelper().getWritableDatabase().execSQL("UPDATE txn_attendance_in SET is_overtime = ? WHERE id = ?", new Object[]{1, inId});
            SignedIn.atStore(app, 14.6537, 121.032);

            LogOvertimeActivity screen = Robolectric.buildActivity(LogOvertimeActivity.class).setup().get();
            SignedIn.idle();
            screen.binding.inputField.setText("Inventory count");
            screen.binding.primaryButton.performClick();
            for (int i = 0; i < 10 && !screen.isFinishing(); i++) SignedIn.idle();

            try (Cursor c = db.query("SELECT attendance_in_id FROM txn_attendance_out", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(inId, c.getLong(0));
            }
            assertTrue(screen.isFinishing());
        }
    }
}

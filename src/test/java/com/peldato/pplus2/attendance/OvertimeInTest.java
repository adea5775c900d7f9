package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.attendance.activity.LogOvertimeActivity;
import com.peldato.pplus2.camera.Shutter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.AppProvider;
import dagger.hilt.android.EntryPointAccessors;

/**
 * Log overtime in: nothing in the app starts LogOvertimeActivity, so the test opens it as a caller would, at the
 * selected store 501 after the day's regular attendance is over, with the photo the OVERTIME_IMAGE setting asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class OvertimeInTest {

    @Test
    public void logsOvertimeInWithPhoto() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            AppProvider provider = EntryPointAccessors.fromApplication(app, AppProvider.class);
            provider.getPreferences().put("SELECTED_STORE_ID", 501L);
            // The schedule ended at midnight, overtime may run 24 hours after it and needs a photo.
            db.settingDao().saveSettings(Arrays.asList(SignedIn.setting(13, "OVERTIME_PERIOD", "24"), SignedIn.setting(16, "OVERTIME_IMAGE", "1")));
            SignedIn.scheduleOver(db);
            // Today's regular attendance: timed in and out.
            long inId = SignedIn.timedInAt501(app, db);
            String now = provider.getTimeProvider().getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO txn_attendance_out (host_id, store_id, attendance_in_id, reason, "
                    + "attendance_type, is_mocked, status, created_date, modified_date, is_server_time, computed_distance, new_entry) "
                    + "VALUES (0, 501, ?, 0, 1, 0, 1, ?, ?, 0, 0, 1)", new Object[]{inId, now, now});
            SignedIn.atStore(app, 14.6537, 121.032);

            LogOvertimeActivity screen = Robolectric.buildActivity(LogOvertimeActivity.class).setup().get();
            SignedIn.idle();
            screen.binding.containerLayout.performClick();
            ShadowActivity.IntentForResult toCamera = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(toCamera.intent, Activity.RESULT_OK, Shutter.takePhoto(toCamera.intent));
            screen.binding.inputField.setText("Stock delivery");
            screen.binding.primaryButton.performClick();
            for (int i = 0; i < 10 && !screen.isFinishing(); i++) SignedIn.idle();

            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), screen.isFinishing());
            try (Cursor c = db.query("SELECT a.id, a.store_id, a.comments, f.filename FROM txn_attendance_in a "
                    + "JOIN txn_attachment f ON f.entry_id = a.id AND f.type = 1 WHERE a.is_overtime = 1", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(501, c.getLong(1));
                assertEquals("Stock delivery", c.getString(2));
                assertTrue(c.getString(3), c.getString(3).startsWith("501-1001-"));
            }
        }
    }
}

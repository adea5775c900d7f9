package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.google.android.material.tabs.TabLayout;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.peldato.pplus2.main.MainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View attendance: today's attendance on the home opens with its store and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ViewAttendanceTest {

    @Test
    public void openTodaysAttendance() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            long inId = SignedIn.timedInAt501(app, db);

            MainActivity main = SignedIn.openAttendance();
            RecyclerView list = main.findViewById(R.id.frameLayoutMainActivity).findViewById(R.id.recycler);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(inId, open.getLongExtra("attendanceId", -1));

            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class, open).setup().get();
            SignedIn.idle();
            assertEquals("North Avenue Grocery", String.valueOf(view.getTitle()));
            TabLayout tabs = view.findViewById(R.id.tlViewDetails);
            assertTrue(tabs.getTabCount() >= 2);
            ((ViewPager) view.findViewById(R.id.vpViewDetails)).setCurrentItem(1);
            SignedIn.idle();
        }
    }

    /** A day worked 08:00 to 17:00 with an hour's break shows 8 hours worked on the details page. */
    @Test
    public void durationLeavesOutBreaks() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            String today = java.time.LocalDate.now().toString();
            androidx.sqlite.db.SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
            sql.execSQL("INSERT INTO txn_attendance_in (id, host_id, store_id, reason, attendance_type, is_mocked, is_reliever, is_overtime, status,"
                    + " is_server_time, computed_distance, new_entry, created_date, modified_date) VALUES (1, 0, 501, 0, 1, 0, 0, 0, 1, 1, 0, 1, ?, ?)",
                    new Object[]{today + "T08:00:00.000Z", today + "T08:00:00.000Z"});
            sql.execSQL("INSERT INTO txn_attendance_out (host_id, store_id, attendance_in_id, reason, attendance_type, is_mocked, status,"
                    + " is_server_time, computed_distance, new_entry, created_date, modified_date) VALUES (0, 501, 1, 0, 1, 0, 1, 1, 0, 1, ?, ?)",
                    new Object[]{today + "T17:00:00.000Z", today + "T17:00:00.000Z"});
            sql.execSQL("INSERT INTO txn_break (host_id, attendance_id, start_time, end_time, start_is_mocked, start_break_reason, start_is_server_time,"
                    + " end_is_mocked, end_break_reason, end_is_server_time, status, new_entry, created_date, modified_date)"
                    + " VALUES (0, 1, ?, ?, 0, 0, 1, 0, 0, 1, 1, 1, ?, ?)",
                    new Object[]{today + "T12:00:00.000Z", today + "T13:00:00.000Z", today + "T12:00:00.000Z", today + "T13:00:00.000Z"});

            MainActivity main = SignedIn.openAttendance();
            RecyclerView list = main.findViewById(R.id.frameLayoutMainActivity).findViewById(R.id.recycler);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).performClick();
            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            SignedIn.idle();
            // 9 hours in to out, less the hour's break
            assertEquals("8hr", String.valueOf(((TextView) view.findViewById(R.id.tvAttendanceDuration)).getText()).trim());
        }
    }
}

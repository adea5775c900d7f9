package com.peldato.pplus2.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.peldato.pplus2.dashboard.activity.DashboardDailyPerformanceActivity;
import com.peldato.pplus2.dashboard.activity.DashboardPerformanceActivity;

import com.peldato.pplus2.main.MainActivity;

import org.robolectric.Robolectric;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    /** The dashboard from the drawer: the unread message and the unsent time-in show on their cards (and the
     *  message count in the drawer); tapping the unsent module opens its unsent list. */
    @Test
    public void cardsShowUnreadMessagesAndUnsentDataAndOpenTheUnsentList() throws Exception {
        Context context = SignedIn.setUp();
        SupportSQLiteDatabase sql = AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase();
        sql.execSQL("INSERT INTO txn_message (host_id, to_id, from_id, thread_id, message, status, is_read, created_date,"
                + " new_entry) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{1, 1001, 2, "t1", "Hello", 1, 0, "2026-12-17 08:00:00", 0});
        sql.execSQL("INSERT INTO txn_attendance_in (host_id, store_id, reason, attendance_type, is_mocked, is_reliever,"
                + " is_overtime, status, created_date, modified_date, is_server_time, computed_distance, new_entry)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{0, 501, 0, 1, 0, 0, 0, 1, "2026-12-17 08:00:00", "2026-12-17 08:00:00", 1, 0, 1});

        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        Screen.await(() -> Screen.texts(main).contains("Attendance"));
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).contains(main.getString(R.string.unread_messages)));
        assertEquals(String.format(main.getString(R.string.messages_with_count), 1),
                main.navigationView.getMenu().findItem(R.id.nav_messages).getTitle().toString());

        Screen.tap(main, "Attendance");
        Intent unsent = shadowOf(main).getNextStartedActivity();
        assertEquals(UnsentDataActivity.class.getName(), unsent.getComponent().getClassName());
        assertEquals("MODE_ATTENDANCE", unsent.getStringExtra(UnsentDataActivity.ARG_MODE));
    }

    /** The unsent list of a module (as the dashboard opens it) lists the unsent time-in under its date; tapping it
     *  opens that attendance. */
    @Test
    public void unsentListOpensTheItemsScreen() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM txn_attendance_in");
        AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO txn_attendance_in (id, host_id,"
                + " store_id, reason, attendance_type, is_mocked, is_reliever, is_overtime, status, created_date, modified_date,"
                + " is_server_time, computed_distance, new_entry) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7, 0, 502, 0, 1, 0, 0, 0, 1, "2026-12-17 10:30:00", "2026-12-17 10:30:00", 1, 0, 1});
        Intent intent = new Intent(context, UnsentDataActivity.class).putExtra(UnsentDataActivity.ARG_MODE, "MODE_ATTENDANCE")
                .putExtra("STORE_ID", -1L);
        UnsentDataActivity unsent = Robolectric.buildActivity(UnsentDataActivity.class, intent).setup().get();
        Screen.await(() -> unsent.binding.listView.getExpandableListAdapter().getGroupCount() > 0);
        for (int group = 0; group < unsent.binding.listView.getExpandableListAdapter().getGroupCount(); group++) {
            unsent.binding.listView.expandGroup(group);
        }
        Screen.awaitText(unsent, "10:30 AM");
        Screen.tap(unsent, "10:30 AM");
        Intent opened = shadowOf(unsent).getNextStartedActivity();
        assertEquals(ViewAttendanceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7L, opened.getLongExtra("attendanceId", -1));
    }

    /** The daily card opens today's performance and the weekly rate card the week's, each with its gauge. */
    @Test
    public void performanceCardsOpenTheirScreens() throws Exception {
        SignedIn.setUp();
        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        Screen.awaitText(main, main.getString(R.string.daily_performance));

        Screen.tap(main, main.getString(R.string.daily_performance));
        Intent daily = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardDailyPerformanceActivity.class.getName(), daily.getComponent().getClassName());
        DashboardDailyPerformanceActivity dailyScreen = Robolectric.buildActivity(DashboardDailyPerformanceActivity.class, daily).setup().get();
        Screen.awaitText(dailyScreen, main.getString(R.string.daily_performance));

        Screen.tap(main, main.getString(R.string.weekly_rate));
        Intent weekly = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardPerformanceActivity.class.getName(), weekly.getComponent().getClassName());
        assertTrue(weekly.getBooleanExtra("ARG_IS_WEEKLY", false) && weekly.getBooleanExtra("ARG_RATE", false));
        DashboardPerformanceActivity weeklyScreen = Robolectric.buildActivity(DashboardPerformanceActivity.class, weekly).setup().get();
        Screen.awaitText(weeklyScreen, main.getString(R.string.weekly_rate));
    }
}

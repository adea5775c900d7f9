package com.peldato.pplus2.timesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.leave.LeaveModules;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.timesheet.fragment.TimeSheetMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import app.timesheet.dialog.OvertimeReasonDialog;
import app.timesheet.dialog.TimeSheetLegendDialog;
import app.timesheet.rows.TimeSheetAdapter;

/**
 * Timesheet: the pay period the back office set (cutoff) with a holiday, an approved leave and a worked day with
 * overtime, shown day by day from the drawer; the overtime row opens its reason and the help item the legend of the
 * day types.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {

    @After
    public void forget() {
        com.peldato.pplus2.SignedIn.forget();
    }

    /** The row of a date ("dd EEE" upper case, as the adapter shows it). */
    static TimeSheetAdapter.RowViewHolder row(RecyclerView list, LocalDate date) {
        String shown = String.format("%02d %s", date.getDayOfMonth(), date.getDayOfWeek().name().substring(0, 3));
        for (int i = 0; i < list.getChildCount(); i++) {
            TimeSheetAdapter.RowViewHolder holder = (TimeSheetAdapter.RowViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (shown.equals(String.valueOf(holder.dateView.getText()))) return holder;
        }
        throw new AssertionError("no row for " + shown);
    }

    @Test
    public void periodShowsHolidayLeaveAndOvertime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalDate today = LocalDate.now();
        try (Backend backend = Backend.start()) {
            backend.post("sync/insert/app_cutoff", "[{\"date_from\":\"" + today.minusDays(3) + "\",\"date_to\":\"" + today.plusDays(3)
                    + "\",\"status\":1,\"description\":\"Test period\",\"created_date\":\"" + today.minusDays(10) + " 00:00:00\"}]");
            backend.post("sync/insert/app_holiday", "[{\"date\":\"" + today.plusDays(1) + "\",\"userId\":1001,\"modified_date\":\""
                    + today.minusDays(10) + " 00:00:00\"}]");
            backend.post("sync/insert/txn_leave", "[{\"leave_type\":1,\"leave_start\":\"" + today.plusDays(2) + " 00:00:00\",\"leave_end\":\""
                    + today.plusDays(2) + " 23:59:59\",\"reason\":41,\"remarks\":\"Errand\",\"status\":4,\"approved_by\":\"Supervisor\","
                    + "\"created_date\":\"" + today.minusDays(5) + " 08:00:00\",\"modified_date\":\"" + today.minusDays(4) + " 08:00:00\",\"new_entry\":0}]");
            backend.post("sync/insert/app_settings", "[{\"code\":\"NIGHT_DIFFERENTIAL_START\",\"default_value\":\"22:00:00.000\",\"type\":\"string\",\"status\":1},"
                    + "{\"code\":\"NIGHT_DIFFERENTIAL_END\",\"default_value\":\"06:00:00.000\",\"type\":\"string\",\"status\":1}]");
            PplusDb db = LeaveModules.signIn(app, backend);
            // The user's day: in at 08:00, out at 20:00 (the shift starts at 08:00)
            ContentValues in = new ContentValues();
            for (String[] column : new String[][]{{"host_id", "0"}, {"store_id", "501"}, {"reason", "0"}, {"attendance_type", "1"},
                    {"is_mocked", "0"}, {"is_reliever", "0"}, {"is_overtime", "0"}, {"status", "1"}, {"is_server_time", "1"},
                    {"computed_distance", "0"}, {"new_entry", "0"}}) {
                in.put(column[0], column[1]);
            }
            in.put("created_date", today + "T08:00:00.000Z");
            in.put("modified_date", today + "T08:00:00.000Z");
            long inId = db.getOpenHelper().getWritableDatabase().insert("txn_attendance_in", SQLiteDatabase.CONFLICT_ABORT, in);
            ContentValues out = new ContentValues(in);
            out.remove("is_reliever");
            out.remove("is_overtime");
            out.put("attendance_in_id", inId);
            out.put("created_date", today + "T20:00:00.000Z");
            out.put("modified_date", today + "T20:00:00.000Z");
            db.getOpenHelper().getWritableDatabase().insert("txn_attendance_out", SQLiteDatabase.CONFLICT_ABORT, out);
            // The day before: in at 07:30, before the shift, and out at 20:00, after it
            in.put("created_date", today.minusDays(1) + "T07:30:00.000Z");
            out.put("attendance_in_id", db.getOpenHelper().getWritableDatabase().insert("txn_attendance_in", SQLiteDatabase.CONFLICT_ABORT, in));
            out.put("created_date", today.minusDays(1) + "T20:00:00.000Z");
            db.getOpenHelper().getWritableDatabase().insert("txn_attendance_out", SQLiteDatabase.CONFLICT_ABORT, out);
            // Two days before: in at 17:00, as the shift ends, and out at 06:00 the next morning, as night hours end
            in.put("created_date", today.minusDays(2) + "T17:00:00.000Z");
            out.put("attendance_in_id", db.getOpenHelper().getWritableDatabase().insert("txn_attendance_in", SQLiteDatabase.CONFLICT_ABORT, in));
            out.put("created_date", today.minusDays(1) + "T06:00:00.000Z");
            db.getOpenHelper().getWritableDatabase().insert("txn_attendance_out", SQLiteDatabase.CONFLICT_ABORT, out);

            MainActivity main = LeaveModules.open(R.id.nav_timesheet);
            TimeSheetMainFragment timesheet = (TimeSheetMainFragment) main.currentFragment;
            com.peldato.pplus2.Screen.await(() -> timesheet.adapter.getItemCount() > 0);
            RecyclerView list = timesheet.recyclerView;
            LeaveModules.layOut(list);
            assertEquals("H", String.valueOf(row(list, today.plusDays(1)).typeView.getText()));
            assertEquals("L", String.valueOf(row(list, today.plusDays(2)).typeView.getText()));
            TimeSheetAdapter.RowViewHolder worked = row(list, today);
            // 08:00 to 20:00 on the seed's schedule (from 08:00 for 09:00:00 hours): 9 regular hours and 3 overtime
            assertEquals("09:00|03:00|12:00", worked.regularView.getText() + "|" + worked.overtimeView.getText() + "|" + worked.actualView.getText());
            assertTrue(timesheet.actualTotalView.getText().length() > 0);
            // A pair spanning the whole shift counts the shift once: 9 regular hours, not 12 + 9.5
            TimeSheetAdapter.RowViewHolder spanned = row(list, today.minusDays(1));
            assertEquals("09:00|03:00|12:00", spanned.regularView.getText() + "|" + spanned.overtimeView.getText() + "|" + spanned.actualView.getText());
            // A pair starting as the shift ends counts once: 13 overtime hours, not 26
            TimeSheetAdapter.RowViewHolder night = row(list, today.minusDays(2));
            assertEquals("13:00|13:00", night.overtimeView.getText() + "|" + night.actualView.getText());
            // and the night hours set on the backend (22:00 to 06:00) once too: 8 hours, not 16
            assertEquals("08:00", String.valueOf(night.nightDiffView.getText()));

            worked.itemView.performClick();
            SignedIn.idle();
            OvertimeReasonDialog reason = (OvertimeReasonDialog) main.getSupportFragmentManager().findFragmentByTag("TimeSheetColourLegend");
            assertNotNull(reason);
            assertTrue(reason.dateView.getText().length() > 0);
            // Each caption above its value, no adjusted row when no adjusted value came, and a close icon that shows
            assertEquals(List.of(String.valueOf(reason.dateView.getText()), "Overtime", "03:00", "Approver", "Remarks"),
                    com.peldato.pplus2.Screen.texts(reason.requireView()));
            assertNotNull(reason.closeButton.getDrawable());
            reason.closeButton.performClick();
            SignedIn.idle();

            shadowOf(main).clickMenuItem(R.id.action_help);
            SignedIn.idle();
            TimeSheetLegendDialog legend = (TimeSheetLegendDialog) main.getSupportFragmentManager().findFragmentByTag("TimeSheetColourLegend");
            assertEquals(List.of("R   Regular day", "H   Holiday", "D   Day off", "L   Leave"), com.peldato.pplus2.Screen.texts(legend.requireView()));
            assertNotNull(((android.widget.ImageView) legend.requireView().findViewById(R.id.ivCloseDialog)).getDrawable());
        }
    }
}

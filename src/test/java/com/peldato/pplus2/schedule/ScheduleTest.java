package com.peldato.pplus2.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.leave.LeaveModules;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.schedule.activity.ViewChangeScheduleRequest;
import com.peldato.pplus2.schedule.activity.ViewScheduleRequest;
import com.peldato.pplus2.schedule.activity.ViewSwapScheduleRequest;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.schedule.dialog.DayoffChangeDialog;
import app.schedule.dialog.ExistingTimeRequestDialog;
import app.schedule.dialog.ScheduleChangeDialog;
import app.schedule.dialog.ScheduleDetailDialog;
import app.schedule.dialog.SelectedTimeRequestDialog;
import app.schedule.dialog.SwapScheduleRequestDialog;

/**
 * Schedule: the calendar from the drawer (next month, where every day can still be changed), a day's detail, a
 * swap, a change of time on a date and over a range, the permanent day-off and schedule changes, and the list of
 * requests with their viewers. Each request is saved and posted through the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    MainActivity main;
    ScheduleFragment schedule;
    /** Next month's first Monday; the user's day off is Sunday (seed app_historical_dayoff). */
    int monday;
    String mondayDate;

    @After
    public void forget() {
        com.peldato.pplus2.SignedIn.forget();
    }

    PplusDb openNextMonth(Application app, Backend backend) throws Exception {
        PplusDb db = LeaveModules.signIn(app, backend);
        main = LeaveModules.open(R.id.nav_schedule);
        schedule = (ScheduleFragment) main.currentFragment;
        Screen.await(() -> schedule.calendarAdapter != null && schedule.nextButton.getVisibility() == android.view.View.VISIBLE);
        schedule.nextButton.performClick();
        Calendar next = new GregorianCalendar();
        next.add(Calendar.MONTH, 1);
        Screen.await(() -> schedule.calendarAdapter != null && schedule.calendarAdapter.month == next.get(Calendar.MONTH));
        next.set(Calendar.DAY_OF_MONTH, 1);
        while (next.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) next.add(Calendar.DAY_OF_MONTH, 1);
        monday = next.get(Calendar.DAY_OF_MONTH);
        mondayDate = date(monday);
        return db;
    }

    String date(int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", schedule.calendar.get(Calendar.YEAR), schedule.calendar.get(Calendar.MONTH) + 1, day);
    }

    void tapDay(int day) throws InterruptedException {
        RecyclerView days = schedule.calendarRecyclerView;
        LeaveModules.layOut(days);
        days.findViewHolderForAdapterPosition(day + schedule.calendarAdapter.startOffset).itemView.performClick();
        SignedIn.idle();
    }

    void menu(int item) throws InterruptedException {
        shadowOf(main).clickMenuItem(item);
        SignedIn.idle();
    }

    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T dialog(String tag) throws InterruptedException {
        SignedIn.idle();
        T dialog = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog;
    }

    @Test
    public void dayDetailShowsTheShiftAndTheDayOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            openNextMonth(app, backend);
            tapDay(monday);
            ScheduleDetailDialog detail = dialog("ViewScheduleDialog");
            assertEquals(detail.getString(R.string.regular), String.valueOf(detail.typeView.getText()));
            assertEquals("admin", String.valueOf(detail.approverView.getText()));
            detail.dismiss();
            SignedIn.idle();
            tapDay(monday + 6);
            detail = dialog("ViewScheduleDialog");
            assertEquals(detail.getString(R.string.day_off), String.valueOf(detail.typeView.getText()));
        }
    }

    @Test
    public void swapIsSavedAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = openNextMonth(app, backend);
            menu(R.id.action_swap);
            tapDay(monday);
            tapDay(monday + 6);
            SwapScheduleRequestDialog swap = dialog("SwapScheduleRequestDialog");
            LeaveModules.refuses(swap.submitButton, swap.getString(R.string.remarks_is_required));
            swap.remarksInput.setText("Family event");
            swap.submitButton.performClick();
            SignedIn.confirm();
            assertEquals(mondayDate + "T00:00:00.000Z|0|" + date(monday + 6) + "T00:00:00.000Z|1|2|1", LeaveModules.row(db,
                    "SELECT from_date, is_from_dayoff, to_date, is_to_dayoff, status, new_entry FROM txn_swap_schedule_request WHERE remarks = 'Family event'"));
            assertEquals("3|0", LeaveModules.upload(app, backend, db, "txn_swap_schedule_request", "Family event",
                    "remarks = 'Family event' AND host_id > 0"));
        }
    }

    @Test
    public void changeOfTimeOnADateIsSavedAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = openNextMonth(app, backend);
            menu(R.id.action_change_time_selected_date);
            tapDay(monday + 1);
            ExistingTimeRequestDialog change = dialog("ChangeTimeSelectedDialog");
            LeaveModules.refuses(change.submitButton, change.getString(R.string.entered_time_same_current_schedule));
            LeaveModules.pickTime(change.startTimeLayout, 10, 0);
            LeaveModules.refuses(change.submitButton, change.getString(R.string.remarks_is_required));
            change.remarksField.setText("Store opens late");
            change.submitButton.performClick();
            SignedIn.confirm();
            assertEquals(date(monday + 1) + "T00:00:00.000Z|10:00:00|08:00:00|2|1", LeaveModules.row(db,
                    "SELECT start_date, start_time, old_start_time, status, new_entry FROM txn_schedule_request WHERE remarks = 'Store opens late'"));
            assertEquals("3|0", LeaveModules.upload(app, backend, db, "txn_schedule_request", "Store opens late",
                    "remarks = 'Store opens late' AND host_id > 0"));
        }
    }

    @Test
    public void changeOfTimeOverARangeIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = openNextMonth(app, backend);
            menu(R.id.action_change_time_date_range);
            tapDay(monday + 2);
            tapDay(monday + 3);
            SelectedTimeRequestDialog change = dialog("ChangeTimeSelectedDialog");
            LeaveModules.refuses(change.submitButton, change.getString(R.string.declare_start_time));
            LeaveModules.pickTime(change.startTimeLayout, 9, 0);
            LeaveModules.refuses(change.submitButton, change.getString(R.string.declare_end_time));
            LeaveModules.pickTime(change.endTimeLayout, 18, 0);
            LeaveModules.refuses(change.submitButton, change.getString(R.string.remarks_is_required));
            change.remarksField.setText("Inventory week");
            change.submitButton.performClick();
            SignedIn.confirm();
            assertEquals(date(monday + 2) + "T00:00:00.000Z|" + date(monday + 3) + "T00:00:00.000Z|09:00:00|2|1", LeaveModules.row(db,
                    "SELECT start_date, end_date, start_time, status, new_entry FROM txn_schedule_request WHERE remarks = 'Inventory week'"));
        }
    }

    @Test
    public void permanentDayOffChangeIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = openNextMonth(app, backend);
            menu(R.id.action_change_day_off_permanently);
            DayoffChangeDialog dayoff = dialog("ChangeDayOffPermanentlyRequestDialog");
            LeaveModules.refuses(dayoff.submitButton, dayoff.getString(R.string.proposed_dayoff_error));
            LeaveModules.select(dayoff.proposedDayoffSpinner, "Wednesday");
            LeaveModules.select(dayoff.reasonSpinner, "Evening studies");
            LeaveModules.refuses(dayoff.submitButton, dayoff.getString(R.string.declare_effectivity_date));
            LeaveModules.pickDate(dayoff.effectivityDateText, schedule.calendar.get(Calendar.YEAR), schedule.calendar.get(Calendar.MONTH) + 1, monday);
            LeaveModules.refuses(dayoff.submitButton, dayoff.getString(R.string.remarks_is_required));
            dayoff.remarksInput.setText("New class schedule");
            dayoff.submitButton.performClick();
            SignedIn.confirm();
            assertEquals("Sunday|Wednesday|51|2|1", LeaveModules.row(db,
                    "SELECT current_dayoff, proposed_dayoff, reason, status, new_entry FROM txn_dayoff_request WHERE remarks = 'New class schedule'"));

            // While that request is pending no other schedule request is taken
            menu(R.id.action_schedule_permanently);
            ScheduleChangeDialog blocked = dialog("ChangeSchedulePermanentlyRequestDialog");
            LeaveModules.refuses(blocked.submitButton, blocked.getString(R.string.selected_date_has_pending_request));
        }
    }

    @Test
    public void permanentScheduleChangeIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = openNextMonth(app, backend);
            menu(R.id.action_schedule_permanently);
            ScheduleChangeDialog change = dialog("ChangeSchedulePermanentlyRequestDialog");
            LeaveModules.refuses(change.submitButton, change.getString(R.string.declare_effectivity_date));
            LeaveModules.pickDate(change.startDateLayout, schedule.calendar.get(Calendar.YEAR), schedule.calendar.get(Calendar.MONTH) + 1, monday + 14);
            LeaveModules.refuses(change.submitButton, change.getString(R.string.declare_start_time));
            LeaveModules.pickTime(change.startTimeLayout, 7, 0);
            LeaveModules.pickTime(change.endTimeLayout, 16, 0);
            LeaveModules.refuses(change.submitButton, change.getString(R.string.remarks_is_required));
            change.remarksInput.setText("Early shift");
            change.submitButton.performClick();
            SignedIn.confirm();
            assertEquals("07:00:00|2|1", LeaveModules.row(db,
                    "SELECT start_time, status, new_entry FROM txn_schedule_request WHERE remarks = 'Early shift'"));
        }
    }

    /** Requests the supervisor approved (rows the back office posts for this month) come down and are listed and viewed. */
    @Test
    public void approvedRequestsAreListedAndViewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String today = java.time.LocalDate.now().toString();
        try (Backend backend = Backend.start()) {
            backend.post("sync/insert/txn_swap_schedule_request", "[{\"from_date\":\"" + today + " 00:00:00\",\"is_from_dayoff\":0,"
                    + "\"from_start_time\":\"08:00:00\",\"from_work_hours\":\"09:00:00\",\"to_date\":\"" + today + " 00:00:00\",\"is_to_dayoff\":1,"
                    + "\"approved_by\":\"Supervisor\",\"status\":4,\"created_date\":\"" + today + " 07:00:00\",\"modified_date\":\"" + today
                    + " 07:30:00\",\"approved_status\":1,\"approval_remarks\":\"\",\"remarks\":\"Swap approved\"}]");
            backend.post("sync/insert/txn_schedule_request", "[{\"start_date\":\"" + today + "T00:00:00.000Z\",\"end_date\":\"" + today
                    + "T00:00:00.000Z\",\"start_time\":\"10:00:00\",\"work_hours\":\"09:00:00\",\"old_start_time\":\"08:00:00\","
                    + "\"old_work_hours\":\"09:00:00\",\"created_date\":\"" + today + "T07:00:00.000Z\",\"modified_date\":\"" + today
                    + "T07:30:00.000Z\",\"approved_status\":1,\"approved_by\":\"Supervisor\",\"remarks\":\"Change approved\",\"status\":4,"
                    + "\"approval_remarks\":\"\"}]");
            PplusDb db = LeaveModules.signIn(app, backend);
            assertEquals("4", LeaveModules.row(db, "SELECT status FROM txn_schedule_request WHERE remarks = 'Change approved'"));
            main = LeaveModules.open(R.id.nav_schedule);

            menu(R.id.action_view_schedule_requests);
            Intent open = shadowOf(main).getNextStartedActivity();
            ViewScheduleRequest list = Robolectric.buildActivity(ViewScheduleRequest.class, open).setup().get();
            Screen.await(() -> list.adapter.getItemCount() == 2);
            LeaveModules.layOut(list.recyclerView);
            list.recyclerView.getChildAt(0).performClick();
            Intent first = shadowOf(list).getNextStartedActivity();
            list.recyclerView.getChildAt(1).performClick();
            Intent second = shadowOf(list).getNextStartedActivity();
            Intent changeIntent = first.getComponent().getClassName().equals(ViewChangeScheduleRequest.class.getName()) ? first : second;
            Intent swapIntent = changeIntent == first ? second : first;
            assertEquals(ViewSwapScheduleRequest.class.getName(), swapIntent.getComponent().getClassName());

            ViewChangeScheduleRequest changeView = Robolectric.buildActivity(ViewChangeScheduleRequest.class, changeIntent).setup().get();
            Screen.awaitText(changeView, "Change approved");
            Screen.awaitText(changeView, "Supervisor");
            ViewSwapScheduleRequest swapView = Robolectric.buildActivity(ViewSwapScheduleRequest.class, swapIntent).setup().get();
            Screen.awaitText(swapView, "Supervisor");
            Screen.awaitText(swapView, swapView.getString(R.string.request_approved));
        }
    }

    /** A day cell that showed today, bound again to another day of the month, loses today's white number. */
    @Test
    public void todayMarkDoesNotStayOnAReusedDayCell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            LeaveModules.signIn(app, backend);
            main = LeaveModules.open(R.id.nav_schedule);
            schedule = (ScheduleFragment) main.currentFragment;
            Screen.await(() -> schedule.calendarAdapter != null);
            app.schedule.list.ScheduleCalendarAdapter adapter = schedule.calendarAdapter;
            app.schedule.list.ScheduleCalendarAdapter.DayViewHolder cell = (app.schedule.list.ScheduleCalendarAdapter.DayViewHolder)
                    adapter.onCreateViewHolder(schedule.calendarRecyclerView, 0);
            int plain = cell.dayNumberView.getCurrentTextColor();
            int today = Integer.parseInt(schedule.timeProvider.getCurrentTime().formatLocal("d"));
            adapter.onBindViewHolder(cell, today + adapter.startOffset);
            assertEquals(app.getResources().getColor(R.color.md_white_1000), cell.dayNumberView.getCurrentTextColor());
            adapter.onBindViewHolder(cell, (today == 1 ? 2 : today - 1) + adapter.startOffset);
            assertEquals(plain, cell.dayNumberView.getCurrentTextColor());
        }
    }
}

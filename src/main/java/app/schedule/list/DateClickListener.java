/*
 * Handles a tap on a calendar day and drives a two-tap date selection for change-schedule and
 * swap-schedule requests. All selection state lives on the ScheduleFragment reached through the
 * adapter: selectionStep counts taps, selectedAction picks the mode, and startDate, endDate and
 * their day numbers hold the result. The first tap of a round clears earlier picks and records the
 * start; taps are then checked against today, leave records and pending requests through the
 * database DAOs, and any failed check resets selectionStep to 0 with a message. Every tap on a
 * labelled day ends with handleSelection so the fragment can redraw.
 */
package app.schedule.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.R;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import app.attendance.dao.LeaveDaoImpl;
import app.attendance.dao.LookupDao;

import app.util.helpers.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateClickListener implements View.OnClickListener {
  public final ScheduleCalendarAdapter calendarAdapter;

  public final ScheduleCalendarAdapter.DayViewHolder viewHolder;

  public final int dayOfMonth;

  public DateClickListener(ScheduleCalendarAdapter calendarAdapter, ScheduleCalendarAdapter.DayViewHolder viewHolder, int dayOfMonth) {
    this.calendarAdapter = calendarAdapter;
    this.viewHolder = viewHolder;
    this.dayOfMonth = dayOfMonth;
  }

  @Override
  public final void onClick(View view) {
    // -1 is RecyclerView.NO_POSITION, so taps on a holder that is being removed or rebound are
    // ignored.
    if (viewHolder.getAdapterPosition() != -1) {
      // dayLabels is indexed from 0, so day 1 reads index 0; a null label means the day has no
      // schedule and only a toast is shown.
      if (calendarAdapter.dayLabels[dayOfMonth - 1] != null) {
        // scheduleHelper must actually be a ScheduleFragment, otherwise this cast throws.
        ScheduleFragment fragment = (ScheduleFragment) calendarAdapter.scheduleHelper;
        // Step 0 marks the start of a new round, so earlier picks are cleared before anything else
        // is written.
        if (fragment.selectionStep == 0) {
          fragment.clearSelectedDates();
        }
        Calendar calendar = fragment.calendar;
        // 5 is Calendar.DAY_OF_MONTH; only the day changes, so the year and month already set on
        // the fragment's shared calendar decide the full date.
        calendar.set(5, dayOfMonth);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The start date is recorded only on the first tap; later taps keep it and are compared
        // against it.
        if (fragment.selectionStep == 0) {
          fragment.selectedStartDay = dayOfMonth;
          fragment.startDate = format.format(calendar.getTime());
        }
        // The step is incremented before validation, so every rejection below must set it back to
        // 0 itself. For example, tapping day 10 then day 12 in change mode moves the step from 0
        // to 1 and then to 2, with endDate set to day 12 if no check fires.
        int count = fragment.selectionStep + 1;
        fragment.selectionStep = count;
        int requestType = fragment.selectedAction;
        // 2: swap schedule, 4: change schedule
        if (requestType != 2) {
          if (requestType == 4) {
            // Second and later taps in change mode reject the start date itself, a date before
            // today, a day with leave, a day with a pending request, and any pending schedule
            // between start and this date. Only the between-dates case uses a toast instead of a
            // dialog.
            if (count > 1) {
              if (fragment.startDate.equals(format.format(calendar.getTime()))) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.cannot_change_schedule_same_date));
              } else if (AppUtils.isPastDate("yyyy-MM-dd", fragment.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd"), format.format(calendar.getTime()))) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.cannot_change_schedule_past_dates));
              } else if (fragment.db.scheduleRequestDao().countLeavesOn(format.format(calendar.getTime())) != 0) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.pending_leave_request_within_selected_date));
              } else if (fragment.db.scheduleRequestDao().countRequestsOn(format.format(calendar.getTime())) != 0) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.selected_date_has_pending_request));
              } else if (fragment.db.scheduleRequestDao().countSchedulesBetween(fragment.startDate, format.format(calendar.getTime())) != 0) {
                AppUtils.showToast(fragment.hostContext, fragment.getString(R.string.pending_request_between_selected_dates));
                fragment.selectionStep = 0;
              } else {
                fragment.selectedEndDay = dayOfMonth;
                fragment.endDate = format.format(calendar.getTime());
              }
            } else if (count == 1) {
              if (AppUtils.isPastDate("yyyy-MM-dd", fragment.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd"), format.format(calendar.getTime()))) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.cannot_change_schedule_past_dates));
              } else if (fragment.db.scheduleRequestDao().countLeavesOn(format.format(calendar.getTime())) != 0) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.pending_leave_request_within_selected_date));
              } else if (fragment.db.scheduleRequestDao().countRequestsOn(format.format(calendar.getTime())) != 0) {
                fragment.selectionStep = 0;
                fragment.showMessageDialog(fragment.getString(R.string.selected_date_has_pending_request));
              } else {
                AppUtils.showToast(fragment.hostContext, "Please select end date");
              }
            }
          }
        } else if (count > 1) {
          if (fragment.startDate.equals(format.format(calendar.getTime()))) {
            fragment.selectionStep = 0;
            fragment.selectedAction = 1;
            fragment.showMessageDialog(fragment.getString(R.string.cannot_swap_same_date));
          } else if (AppUtils.isPastDate("yyyy-MM-dd", fragment.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd"), format.format(calendar.getTime()))) {
            fragment.selectionStep = 0;
            fragment.selectedAction = 1;
            fragment.showMessageDialog(fragment.getString(R.string.cannot_swap_past_dates));
          } else {
            LookupDao lookupDao = fragment.db.lookupDao();
            String selectedDate = format.format(calendar.getTime());
            // The cast requires the lookupDao to be the generated LeaveDaoImpl, because the query
            // below reaches its __db field directly.
            LeaveDaoImpl leaveDao = (LeaveDaoImpl) lookupDao;
            // Count leaves with status 4 that cover the selected date
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM txn_leave where status = 4 and ? BETWEEN Date(leave_start) and Date(leave_end)",
                    1);
            if (selectedDate == null) {
              query.bindNull(1);
            } else {
              query.bindString(1, selectedDate);
            }
            // Room forbids this blocking query inside a suspending transaction; it runs
            // synchronously on the thread handling the click.
            leaveDao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(leaveDao.__db, query, false, null);
            int leaveCount;
            // An empty cursor counts as 0, and the finally block closes the cursor and releases
            // the pooled query even if reading fails.
            try {
              leaveCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
              cursor.close();
              query.release();
            }
            if (leaveCount != 0) {
              fragment.selectionStep = 0;
              fragment.selectedAction = 1;
              fragment.showMessageDialog(fragment.getString(R.string.cannot_swap_leave));
            } else if (fragment.db.scheduleRequestDao().countLeavesOn(format.format(calendar.getTime())) != 0) {
              fragment.selectionStep = 0;
              fragment.selectedAction = 1;
              fragment.showMessageDialog(fragment.getString(R.string.pending_leave_request_within_selected_date));
            } else if (fragment.db.scheduleRequestDao().countRequestsOn(format.format(calendar.getTime())) != 0) {
              fragment.selectionStep = 0;
              fragment.selectedAction = 1;
              fragment.showMessageDialog(fragment.getString(R.string.selected_date_has_pending_request));
            } else {
              fragment.selectedEndDay = dayOfMonth;
              fragment.endDate = format.format(calendar.getTime());
            }
          }
        }
        // This runs after rejections too, when selectionStep has already been reset to 0.
        fragment.handleSelection();
      } else {
        Context context = calendarAdapter.context;
        AppUtils.showToast(context, context.getResources().getString(R.string.no_schedule));
      }
    }
  }
}

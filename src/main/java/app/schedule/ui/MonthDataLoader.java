/*
 * Prepares a month's data from fragment.calendar. It computes a leading day offset, reads start
 * times, day-off flags and leave flags from the timetable DAO, builds a ScheduleCalendarAdapter,
 * and posts ScheduleUiUpdater on the handler to attach it.
 */
package app.schedule.ui;

import app.schedule.list.ScheduleCalendarAdapter;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class MonthDataLoader implements Runnable {
    public final ScheduleFragment fragment;

    public MonthDataLoader(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    public void run() {
        // Day 0 resolves to the last day of the previous month, and its DAY_OF_WEEK minus one runs
        // 0 for Sunday to 6 for Saturday. Example: a month starting Wednesday gives Tuesday, so 2.
        fragment.todayOffset = new GregorianCalendar(
                fragment.calendar.get(Calendar.YEAR),
                fragment.calendar.get(Calendar.MONTH), 0
        ).get(Calendar.DAY_OF_WEEK) - 1;
        // A Saturday (6) becomes -1, so the offset stays in -1 to 5.
        if (fragment.todayOffset >= 6) {
            fragment.todayOffset -= 7;
        }
        // Calendar.MONTH is zero-based, so the DAO gets the month plus one while the adapter gets
        // the zero-based value.
        String[] events = fragment.db.timetableDao().getStartTimes(fragment.calendar.get(Calendar.YEAR),
                (fragment.calendar.get(Calendar.MONTH) + 1));
        boolean[] off = fragment.db.timetableDao().getDayOffFlags(fragment.calendar.get(Calendar.YEAR),
                (fragment.calendar.get(Calendar.MONTH) + 1));
        boolean[] leaves = fragment.db.timetableDao().getLeaveFlags(fragment.calendar.get(Calendar.YEAR),
                (fragment.calendar.get(Calendar.MONTH) + 1));
        fragment.calendarAdapter = new ScheduleCalendarAdapter(fragment.timeProvider, fragment.todayOffset,
                fragment.calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                fragment.calendar.get(Calendar.MONTH),
                fragment.calendar.get(Calendar.YEAR),
                events,
                off,
                leaves, fragment
        );
        fragment.handler.post(new ScheduleUiUpdater(fragment));
    }
}

/*
 * Reads the schedule requests for fragment.startDate from the DAO, then posts a
 * ScheduleDataRunnable on the fragment's handler so the results are applied on that handler's
 * thread.
 */
package app.schedule.ui;

import app.timekeeping.model.ScheduleRequest;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import java.util.List;

public final class ScheduleLoader implements Runnable {
    public final ScheduleFragment fragment;

    public ScheduleLoader(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<ScheduleRequest> items = fragment.db.scheduleRequestDao().getRequestsOn(fragment.startDate);
        fragment.handler.post(new ScheduleDataRunnable(fragment, items));
    }
}

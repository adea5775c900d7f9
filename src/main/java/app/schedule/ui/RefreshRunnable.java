/*
 * Calls fragment.loadSchedule() when run, so a reload can be handed anywhere a Runnable is
 * accepted.
 */
package app.schedule.ui;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

public final class RefreshRunnable implements Runnable {
    public final ScheduleFragment fragment;

    public RefreshRunnable(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadSchedule();
    }
}

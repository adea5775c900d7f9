/*
 * On click, hides the previous button, moves fragment.calendar back one month, so January becomes
 * December of the prior year, and reloads the schedule for it.
 */
package app.schedule.ui;

import android.view.View;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import java.util.Calendar;

public final class PreviousMonthClickListener implements View.OnClickListener {
    public final ScheduleFragment fragment;

    public PreviousMonthClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.previousButton.setVisibility(View.INVISIBLE);
        fragment.calendar.add(Calendar.MONTH, -1);
        fragment.loadSchedule();
    }
}

/*
 * Shows a loaded month. It sets the year and the uppercase abbreviated month in the default locale
 * and attaches the adapter built by MonthDataLoader. It shows the next button for the current
 * month and the previous button otherwise, then hides the progress bar and handles the selection.
 */
package app.schedule.ui;

import android.view.View;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class ScheduleUiUpdater implements Runnable {
    public final ScheduleFragment fragment;

    public ScheduleUiUpdater(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.yearTextView.setText(
                (String.format(Locale.getDefault(), "%d", fragment.calendar.get(Calendar.YEAR)))
        );
        fragment.monthTextView.setText(
                new SimpleDateFormat("MMM", Locale.getDefault()).format(
                fragment.calendar.getTime()).toUpperCase()
                );
        fragment.calendarRecyclerView.setAdapter(fragment.calendarAdapter);
        if (fragment.calendar.get(Calendar.MONTH) == (new GregorianCalendar()).get(Calendar.MONTH)) {
            fragment.nextButton.setVisibility(View.VISIBLE);
        } else {
            fragment.previousButton.setVisibility(View.VISIBLE);
        }
        fragment.progressBar.setVisibility(View.GONE);
        // BottomSheetSetupRunnable sets loadingFlag when it runs with a view. The header reveal
        // and the 300 ms delayed sheet setup repeat only until then.
        if (!fragment.loadingFlag) {
            fragment.calendarHeader.setVisibility(View.VISIBLE);
            fragment.handler.postDelayed(new BottomSheetSetupRunnable(fragment), 300);
        }
        fragment.handleSelection();
        fragment.resetOnResume = false;
    }
}

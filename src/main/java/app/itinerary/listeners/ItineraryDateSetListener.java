/*
 * Behaves the same as ItineraryDateSetCallback. ShowDatePickerClickListener uses this one when no
 * date has been chosen yet, and it saves the pick as yyyy-MM-dd plus a trailing space for later
 * positional reads.
 */
package app.itinerary.listeners;

import android.app.DatePickerDialog;
import app.util3.StringUtils;
import android.widget.DatePicker;

import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.peldato.pplus2.view.DetailView;

import app.util.helpers.AppUtils;

import java.util.Date;
import java.util.Locale;

public final class ItineraryDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        AddItineraryActivity target = this.activity;
        DetailView dateView = this.detailView;
        // Adds one to the zero-based picker month, so month 11 and day 31 store yyyy-12-31
        // followed by a space.
        target.selectedDate = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, dayOfMonth);
        String their = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, dayOfMonth);
        String selectedDate = target.selectedDate;
        Date parsedDate = StringUtils.parseDateFromStrings(selectedDate, "time",
                "yyyy-MM-dd", "from",
                "MMM dd, yyyy", "to",
                selectedDate, "yyyy-MM-dd");

        // A null parse result leaves the stored picker string as the displayed text, in place of
        // the MMM dd, yyyy form.
        if (parsedDate != null) {
            selectedDate = AppUtils.formatDate(parsedDate, "MMM dd, yyyy");
        }

        dateView.setText(selectedDate);
    }
    public final AddItineraryActivity activity;
    public final DetailView detailView;

    public ItineraryDateSetListener(AddItineraryActivity activity, DetailView detailView) {
        this.activity = activity;
        this.detailView = detailView;
    }
}

/*
 * Receives the first date picked in the edit screen, when no date was set before. It performs the
 * same steps as EndDateSetListener: it stores "yyyy-MM-dd " on the activity and shows "MMM dd,
 * yyyy" in the field.
 */
package app.itinerary.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.peldato.pplus2.view.DetailView;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final EditItineraryActivity activity;
    public final DetailView dateField;

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        EditItineraryActivity editItineraryActivity = this.activity;
        DetailView detailView = this.dateField;
        Objects.requireNonNull(editItineraryActivity);
        Locale locale = Locale.getDefault();
        // The picker's 0-based month gets +1, so month 0 with day 9 yields "…-01-09 ". The
        // trailing space is kept in the activity's date.
        String format = String.format(locale, "%04d-%02d-%02d ", Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3));
        editItineraryActivity.date = format;
        String.format(Locale.US, "%04d-%02d-%02d ", Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3));
        // A null parse result leaves the raw "yyyy-MM-dd " string as the shown text.
        Date parseDateFromStrings = StringUtils.parseDateFromStrings(format, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", format, "yyyy-MM-dd");
        detailView.setText(parseDateFromStrings != null ? AppUtils.formatDate(parseDateFromStrings, "MMM dd, yyyy") : format);
    }

    public StartDateSetListener(EditItineraryActivity editItineraryActivity, DetailView detailView) {
        this.activity = editItineraryActivity;
        this.dateField = detailView;
    }
}

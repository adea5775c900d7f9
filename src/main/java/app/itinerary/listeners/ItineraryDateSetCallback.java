/*
 * Date picker listener that stores the picked date on AddItineraryActivity and shows it in the
 * date view. The stored form is yyyy-MM-dd followed by a space. ShowDatePickerClickListener later
 * slices it by position, and SaveItineraryClickListener converts it for saving.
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

public final class ItineraryDateSetCallback implements DatePickerDialog.OnDateSetListener {
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        AddItineraryActivity target = this.activity;
        DetailView dateView = this.detailView;
        // DatePicker months are zero-based, hence month + 1; for example, month 0 and day 5 store
        // yyyy-01-05 followed by a space.
        target.selectedDate = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, dayOfMonth);
        String their = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, dayOfMonth);
        String selectedDate = target.selectedDate;
        Date parsedDate = StringUtils.parseDateFromStrings(selectedDate, "time",
                "yyyy-MM-dd", "from",
                "MMM dd, yyyy", "to",
                selectedDate, "yyyy-MM-dd");

        // If the conversion yields null, the raw stored string, trailing space included, is shown
        // instead of the MMM dd, yyyy form.
        if (parsedDate != null) {
            selectedDate = AppUtils.formatDate(parsedDate, "MMM dd, yyyy");
        }

        dateView.setText(selectedDate);
    }
    public final AddItineraryActivity activity;
    public final DetailView detailView;

    public ItineraryDateSetCallback(AddItineraryActivity activity, DetailView detailView) {
        this.activity = activity;
        this.detailView = detailView;
    }
}

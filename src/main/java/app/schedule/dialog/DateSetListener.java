/*
 * Handles a date picked in a date picker for the day-off change dialog. It writes the picked date
 * into the fragment's shared selectedDate as "yyyy-MM-dd " and shows it in the given text view as
 * "MMM dd, yyyy".
 */
package app.schedule.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final DayoffChangeDialog fragment;
    public final TextView dateView;

    public DateSetListener(DayoffChangeDialog fragment, TextView dateView) {
        this.fragment = fragment;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        DayoffChangeDialog fragment = this.fragment;
        TextView dateView = this.dateView;
        // DatePicker months start at zero, so month 0 and day 5 become "-01-05". The trailing
        // space stays in selectedDate.
        fragment.selectedDate = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, day);

        Date parsedDate = StringUtils.parseDateFromStrings(fragment.selectedDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", fragment.selectedDate, "yyyy-MM-dd");

        String formattedDate;
        // If the string cannot be parsed, the text view shows the raw selectedDate string.
        if (parsedDate != null) {
            formattedDate = AppUtils.formatDate(parsedDate, "MMM dd, yyyy");
        } else {
            formattedDate = fragment.selectedDate;
        }

        dateView.setText(formattedDate);

    }
}

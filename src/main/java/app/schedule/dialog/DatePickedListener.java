/*
 * Handles a date picked in a DatePickerDialog for a DayoffChangeDialog. It stores the date as
 * yyyy-MM-dd in the owner's selectedDate and shows it as MMM dd, yyyy in the TextView it was
 * given.
 */
package app.schedule.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final DayoffChangeDialog owner;
    public final TextView dateText;

    public DatePickedListener(DayoffChangeDialog owner, TextView dateText) {
        this.owner = owner;
        this.dateText = dateText;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        DayoffChangeDialog dayoffChangeDialog = this.owner;
        TextView dateText = this.dateText;
        Objects.requireNonNull(dayoffChangeDialog);
        // DatePicker months are zero-based, hence month + 1, e.g. month 0 becomes 01. Locale.US
        // keeps the digits ASCII, and the trailing space is part of the stored selectedDate.
        String str = String.format(Locale.US, "%04d-%02d-%02d ", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
        dayoffChangeDialog.selectedDate = str;
        Date date = StringUtils.parseDateFromStrings(str, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", str, "yyyy-MM-dd");
        dateText.setText(date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : str);
    }
}

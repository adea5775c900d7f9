/*
 * Handles a date picked after an effective date already exists. It stores the date on the dialog
 * as yyyy-MM-dd text and shows it in the given view as MMM dd, yyyy.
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

public final class EffectiveDateSetListener implements DatePickerDialog.OnDateSetListener {
    public EffectiveDateSetListener(ScheduleChangeDialog scheduleDialog, TextView dateView) {
        this.scheduleDialog = scheduleDialog;
        this.dateView = dateView;
    }
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        ScheduleChangeDialog scheduleDialog = this.scheduleDialog;
        TextView dateView = this.dateView;
        Objects.requireNonNull(scheduleDialog);
        // DatePicker months are 0-based, hence month + 1; for example, month 0 and day 5 give
        // "-01-05", followed by a trailing space. Locale.US keeps ASCII digits, so
        // StartDateClickListener can read year, month and day back from the fixed positions 0-4,
        // 5-7 and 8-10.
        scheduleDialog.effectiveDate = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, day);
        Date date = StringUtils.parseDateFromStrings(scheduleDialog.effectiveDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", scheduleDialog.effectiveDate, "yyyy-MM-dd");
        // If parsing yields null, the raw stored string is shown instead.
        dateView.setText(date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : scheduleDialog.effectiveDate);
    }
    public final TextView dateView;
    public final ScheduleChangeDialog scheduleDialog;
}

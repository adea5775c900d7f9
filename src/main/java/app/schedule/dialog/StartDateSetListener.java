/*
 * Handles the first date pick in the schedule change dialog, made while no effective date exists
 * yet. Its body matches EffectiveDateSetListener: it stores yyyy-MM-dd text in effectiveDate and
 * shows it in the given view as MMM dd, yyyy.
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

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public StartDateSetListener(ScheduleChangeDialog scheduleDialog, TextView dateView) {
        this.scheduleDialog = scheduleDialog;
        this.dateView = dateView;
    }
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        ScheduleChangeDialog scheduleDialog = this.scheduleDialog;
        TextView dateView = this.dateView;
        Objects.requireNonNull(scheduleDialog);
        // month + 1 converts the picker's 0-based month. Locale.US keeps ASCII digits, so
        // StartDateClickListener's fixed-position substring parsing of positions 0-4, 5-7 and 8-10
        // works.
        scheduleDialog.effectiveDate = String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, day);
        Date date = StringUtils.parseDateFromStrings(scheduleDialog.effectiveDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", scheduleDialog.effectiveDate, "yyyy-MM-dd");
        // If parsing returns null, the raw stored string is shown.
        dateView.setText(date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : scheduleDialog.effectiveDate);
    }
    public final TextView dateView;
    public final ScheduleChangeDialog scheduleDialog;
}

/*
 * Receives the time chosen in the start-time picker, stores it on the owning ScheduleChangeDialog
 * as 24-hour text and shows it in 12-hour form in the start time view.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class ChangeDialogStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public ChangeDialogStartTimeSetListener(ScheduleChangeDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }
    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        ScheduleChangeDialog scheduleDialog = this.scheduleDialog;
        Objects.requireNonNull(scheduleDialog);
        // For example, hour 14 and minute 5 become "14:05:00". StartTimeClickListener reads the
        // hour and minute back from characters 0-2 and 3-5, so this fixed two-digit layout must be
        // kept.
        scheduleDialog.startTime = String.format(Locale.getDefault(), "%02d:%02d:00", hour, minute);
        TextView startTimeText = scheduleDialog.startTimeText;
        Date date = StringUtils.parseDateFromStrings(scheduleDialog.startTime, "time", "HH:mm:ss", "from", "hh:mm aa", "to", scheduleDialog.startTime, "HH:mm:ss");
        // When parsing gives a date, the text is formatted as hh:mm aa; otherwise the stored
        // string is shown as is.
        startTimeText.setText(date != null ? AppUtils.formatDate(date, "hh:mm aa") : scheduleDialog.startTime);
    }
    public final ScheduleChangeDialog scheduleDialog;
}

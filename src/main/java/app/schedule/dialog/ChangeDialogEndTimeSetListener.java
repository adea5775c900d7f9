/*
 * Receives the end time chosen in a time picker and writes it into a ScheduleChangeDialog in two
 * forms: the 24-hour HH:mm:ss string kept in endTime and a 12-hour label shown in endTimeText.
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

public final class ChangeDialogEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ScheduleChangeDialog owner;

    public ChangeDialogEndTimeSetListener(ScheduleChangeDialog scheduleChangeDialog) {
        this.owner = scheduleChangeDialog;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ScheduleChangeDialog scheduleChangeDialog = this.owner;
        Objects.requireNonNull(scheduleChangeDialog);
        // Seconds are always written as 00. For example, hour 17 and minute 5 give 17:05:00, which
        // is shown as 05:05 PM when the parse succeeds and as the raw string when it does not.
        String str = String.format(Locale.getDefault(), "%02d:%02d:00", new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        scheduleChangeDialog.endTime = str;
        TextView endTimeText = scheduleChangeDialog.endTimeText;
        Date date = StringUtils.parseDateFromStrings(str, "time", "HH:mm:ss", "from", "hh:mm aa", "to", str, "HH:mm:ss");
        endTimeText.setText(date != null ? AppUtils.formatDate(date, "hh:mm aa") : str);
    }
}

/*
 * Receives the end time chosen in the picker and stores it on the dialog as zero-padded "HH:mm:ss"
 * text so the next picker reopens there. The end-time view shows it in 12-hour form.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

public final class SelectedRequestEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final SelectedTimeRequestDialog dialog;

    public SelectedRequestEndTimeSetListener(SelectedTimeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        SelectedTimeRequestDialog dialog = this.dialog;
        Objects.requireNonNull(dialog);
        // For 18:05 the stored text is "18:05:00", which matches the substring positions
        // SelectedRequestEndTimeClickListener reads back.
        String timeVal = String.format(Locale.getDefault(), "%02d:%02d:00", new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        dialog.pickedEndTime = timeVal;
        TextView endTimeView = dialog.endTime;
        // If the parse helper returns null, the 24-hour text is shown instead of the "hh:mm aa"
        // form.
        Date timeValue  = StringUtils.parseDateFromStrings(timeVal, "time", "HH:mm:ss", "from", "hh:mm aa", "to", timeVal, "HH:mm:ss");
        String displayValue =
                timeValue != null ? AppUtils.formatDate(timeValue, "hh:mm aa") : timeVal;
        endTimeView.setText(displayValue);
    }
}

/*
 * Handles a time chosen in the start-time picker of an existing request. The chosen time is stored
 * on the dialog as zero-padded 24-hour text, and the start-time view shows it in 12-hour form with
 * an AM/PM marker.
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

public final class ExistingRequestStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final ExistingTimeRequestDialog dialog;

    public ExistingRequestStartTimeSetListener(ExistingTimeRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ExistingTimeRequestDialog dialog = this.dialog;
        Objects.requireNonNull(dialog);
        // Zero-padded 24-hour text, so 7:30 becomes "07:30:00", which is also stored in
        // pickedStartTime.
        String timeVal = String.format(Locale.getDefault(), "%02d:%02d:00", new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        dialog.pickedStartTime = timeVal;
        TextView tempStartTime = dialog.startTime;
        // The 24-hour text is parsed with the "HH:mm:ss" pattern so it can be shown as "hh:mm aa",
        // for example "19:05:00" shows as "07:05 PM". If the parse helper returns null, the raw
        // 24-hour text is shown instead.
        Date startDate = StringUtils.parseDateFromStrings(timeVal, "time", "HH:mm:ss", "from", "hh:mm aa", "to", timeVal, "HH:mm:ss");
        String newTime =
                startDate != null ? AppUtils.formatDate(startDate, "hh:mm aa") : timeVal;
        tempStartTime.setText(newTime);
    }
}

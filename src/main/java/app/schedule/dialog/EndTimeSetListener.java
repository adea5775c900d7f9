/*
 * Receives an end time picked for an ExistingTimeRequestDialog. It saves the time as HH:mm:ss in
 * pendingTime and shows it in 12-hour form in the endTime view.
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

public final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ExistingTimeRequestDialog owner;

    public EndTimeSetListener(ExistingTimeRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ExistingTimeRequestDialog existingTimeRequestDialog = this.owner;
        Objects.requireNonNull(existingTimeRequestDialog);
        String str = String.format(Locale.getDefault(), "%02d:%02d:00", new Object[]{Integer.valueOf(hourOfDay), Integer.valueOf(minute)});
        // pendingTime is the same field ExistingRequestStartTimeClickListener reads to seed its
        // picker, so picking an end time also changes where the next start picker opens.
        existingTimeRequestDialog.pendingTime = str;
        TextView endTime = existingTimeRequestDialog.endTime;
        Date date = StringUtils.parseDateFromStrings(str, "time", "HH:mm:ss", "from", "hh:mm aa", "to", str, "HH:mm:ss");
        endTime.setText(date != null ? AppUtils.formatDate(date, "hh:mm aa") : str);
    }
}

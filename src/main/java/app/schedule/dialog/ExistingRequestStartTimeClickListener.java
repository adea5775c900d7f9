/*
 * Lets the user change the start time of an existing request, turning the start label into a
 * 24-hour value only on the first click.
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.view.View;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;

/**
 * Opens a 12-hour time picker seeded with the owner's pendingTime. The result goes to
 * ExistingRequestStartTimeSetListener.
 */
public final class ExistingRequestStartTimeClickListener implements View.OnClickListener {
    public final ExistingTimeRequestDialog owner;

    public ExistingRequestStartTimeClickListener(ExistingTimeRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ExistingTimeRequestDialog existingTimeRequestDialog = this.owner;
        // Seeding happens once: a label such as 07:45 PM becomes 19:45:00. Later clicks reuse
        // pendingTime as it stands, including a value written by EndTimeSetListener.
        if (existingTimeRequestDialog.pendingTime == null) {
            String parseDescriptor = StringUtils.validateTextView(existingTimeRequestDialog.startTime, "time", "hh:mm aa", "from", "HH:mm:ss", "to");
            Date date = AppUtils.parseDate(parseDescriptor, "hh:mm aa");
            existingTimeRequestDialog.pendingTime = date != null ? AppUtils.formatDate(date, "HH:mm:ss") : parseDescriptor;
        }

        // Hour and minute are read from characters 0-2 and 3-5, so pendingTime must start in HH:mm
        // form for parseInt to succeed.
        new TimePickerDialog(existingTimeRequestDialog.context,
                new ExistingRequestStartTimeSetListener(existingTimeRequestDialog),
                Integer.parseInt(existingTimeRequestDialog.pendingTime.substring(0, 2)),
                Integer.parseInt(existingTimeRequestDialog.pendingTime.substring(3, 5)),
                false).show();
    }
}

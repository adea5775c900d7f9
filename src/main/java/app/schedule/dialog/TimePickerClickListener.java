/*
 * Opens a 12-hour TimePickerDialog for the end time of the existing time request dialog, and
 * EndTimeSetListener receives the picked time. The picker's starting hour and minute come from the
 * fragment's shared pendingTime. On the first click that value is filled from the end-time text,
 * converted from "hh:mm aa" to "HH:mm:ss".
 */
package app.schedule.dialog;

import android.app.TimePickerDialog;
import android.view.View;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;

public final class TimePickerClickListener implements View.OnClickListener {

    public final ExistingTimeRequestDialog fragment;

    public TimePickerClickListener(ExistingTimeRequestDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ExistingTimeRequestDialog fragment = this.fragment;
        // Once pendingTime is set, later clicks reuse it instead of reading the end-time text
        // again.
        if (fragment.pendingTime == null) {
            String endTimeText = StringUtils.validateTextView(fragment.endTime, "time", "hh:mm aa", "from", "HH:mm:ss", "to");
            Date formatTime = AppUtils.parseDate(endTimeText, "hh:mm aa");

            if (formatTime != null) {
                endTimeText = AppUtils.formatDate(formatTime, "HH:mm:ss");
            }

            // For example, "05:30 PM" is stored as "17:30:00", so the picker opens at hour 17,
            // minute 30. If parsing fails, the raw text is stored and must still hold two-digit
            // hours at positions 0–1 and minutes at positions 3–4.
            fragment.pendingTime = endTimeText;
        }

        // hours and minutes are read from the "HH:mm:ss" string
        new TimePickerDialog(fragment.context, new EndTimeSetListener(fragment), Integer.parseInt(fragment.pendingTime.substring(0, 2)), Integer.parseInt(fragment.pendingTime.substring(3, 5)), false).show();
    }
}

/*
 * Opens a 12-hour time picker for the leave end time, seeded from the activity's dateText. It
 * wires the picker to EndTimeSetListener and to a cancel listener before showing it.
 */
package app.leave.dialogs;

import android.app.TimePickerDialog;
import android.view.View;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public final class EndTimePickerClickListener implements View.OnClickListener {
    public final LeaveRequestActivity activity;

    @Override
    public final void onClick(View view) {
        LeaveRequestActivity activity = this.activity;
        // With no end time chosen yet, this seeds it with the current time, so the picker always
        // opens on a valid hour and minute.
        if (activity.dateText == null) {
            activity.dateText = activity.timeProvider.getCurrentTime().formatLocal("HH:mm:ss");
        }
        // substring(0,2) and substring(3,5) take the hour and minute, so dateText must begin with
        // HH:mm. For example, 14:05:00 opens at 14 and 5. The false argument selects the 12-hour
        // AM/PM view.
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new EndTimeSetListener(activity), Integer.parseInt(activity.dateText.substring(0, 2)), Integer.parseInt(activity.dateText.substring(3, 5)), false);
        timePickerDialog.setOnCancelListener(new EndTimeCancelListener(activity));
        timePickerDialog.show();
    }

    public EndTimePickerClickListener(LeaveRequestActivity leaveRequestActivity) {
        this.activity = leaveRequestActivity;
    }
}

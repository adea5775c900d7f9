/*
 * Opens a 12-hour time picker for the start time, with StartTimeSetListener receiving the chosen
 * time and StartTimeCancelListener handling cancellation.
 */
package app.leave.dialogs;

import android.app.TimePickerDialog;
import android.view.View;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public final class StartTimeClickListener implements View.OnClickListener {
    public final LeaveRequestActivity activity;

    public StartTimeClickListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LeaveRequestActivity activity = this.activity;
        // Without a chosen start time the picker opens at the current time
        if (activity.leaveReasonName == null) {
            // This value stays in leaveReasonName before the dialog even opens, and
            // SubmitLeaveListener treats a non-null leaveReasonName as a declared start time.
            activity.leaveReasonName = activity.timeProvider.getCurrentTime().formatLocal("HH:mm:ss");
        }
        // The hour and minute are read from characters 0–1 and 3–4 of an HH:mm:ss string; the
        // final false selects the 12-hour display.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
            activity,
            new StartTimeSetListener(activity),
            Integer.parseInt(activity.leaveReasonName.substring(0, 2)),
            Integer.parseInt(activity.leaveReasonName.substring(3, 5)),
            false
        );
        timePickerDialog.setOnCancelListener(new StartTimeCancelListener(activity));
        timePickerDialog.show();
    }
}

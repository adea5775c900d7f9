/*
 * Dialog button handler with the same steps as AttendanceCancelDialogListener. It discards the
 * photo, dismisses the dialog and then refreshes the log screen, whichever button was pressed.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceConfirmDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceConfirmDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        attendanceLogActivity.discardPhoto();
        dialogInterface.dismiss();
        attendanceLogActivity.refresh();
    }
}

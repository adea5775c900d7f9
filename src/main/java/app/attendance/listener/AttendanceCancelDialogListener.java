/*
 * Dialog button handler that throws away the captured photo, closes the dialog and then refreshes
 * the attendance log screen. The refresh comes last, after the photo is gone and the dialog is
 * closed.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceCancelDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceCancelDialogListener(AttendanceLogActivity attendanceLogActivity) {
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

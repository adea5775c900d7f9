/*
 * Dialog button handler that starts a plain time-in on the attendance log screen. It does not
 * dismiss the dialog itself and ignores which button was pressed.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceExitDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceExitDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.timeIn();
    }
}

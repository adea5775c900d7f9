/*
 * Dialog button handler that triggers the log screen's general refresh. It ignores which button
 * was pressed and leaves dismissal to the dialog.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceRefreshDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceRefreshDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.refresh();
    }
}

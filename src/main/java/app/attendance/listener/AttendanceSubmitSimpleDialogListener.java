/*
 * Dialog button handler that picks among the same four actions as AttendanceSubmitDialogListener,
 * based on the timed-in state and whether a photo is required. It never calls refresh afterward,
 * not even on the photo branches.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceSubmitSimpleDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceSubmitSimpleDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        // Dismissal comes first, so the dialog is closed before any time-in or time-out starts.
        dialogInterface.dismiss();
        if (attendanceLogActivity.isTimedIn()) {
            if (attendanceLogActivity.isPhotoRequired()) {
                attendanceLogActivity.timeOutWithPhoto();
            } else {
                attendanceLogActivity.timeOut();
            }
        } else if (attendanceLogActivity.isPhotoRequired()) {
            attendanceLogActivity.timeInWithPhoto();
        } else {
            attendanceLogActivity.timeIn();
        }
    }
}

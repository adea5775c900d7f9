/*
 * Dialog button handler that picks one of four attendance actions. It times out when already timed
 * in and times in otherwise, each with a photo when one is required. Both photo variants also
 * refresh the screen afterward, while the plain variants do not.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceSubmitDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceSubmitDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        // Dismissal comes first, so the dialog is closed whichever branch runs.
        dialogInterface.dismiss();
        if (attendanceLogActivity.isTimedIn()) {
            if (attendanceLogActivity.isPhotoRequired()) {
                attendanceLogActivity.timeOutWithPhoto();
                attendanceLogActivity.refresh();
            } else {
                attendanceLogActivity.timeOut();
            }
        } else if (attendanceLogActivity.isPhotoRequired()) {
            attendanceLogActivity.timeInWithPhoto();
            attendanceLogActivity.refresh();
        } else {
            attendanceLogActivity.timeIn();
        }
    }
}

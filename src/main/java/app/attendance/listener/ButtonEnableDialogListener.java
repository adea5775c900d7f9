/*
 * Dialog button handler that turns the log screen's log button back on. It sets the button
 * clickable, enabled and focusable together, so touch and focus both reach it again, whichever
 * dialog button was pressed.
 */
package app.attendance.listener;

import android.content.DialogInterface;
import android.widget.Button;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class ButtonEnableDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public ButtonEnableDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        Button button = attendanceLogActivity.logButton;
        button.setClickable(true);
        button.setEnabled(true);
        button.setFocusable(true);
    }
}

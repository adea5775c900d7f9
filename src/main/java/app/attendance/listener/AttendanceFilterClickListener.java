/*
 * Click handler that asks the attendance log screen to open its filter. It ignores the clicked
 * view, so it can be bound to any control.
 */
package app.attendance.listener;

import android.view.View;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceFilterClickListener implements View.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceFilterClickListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openFilter();
    }
}

/*
 * Click handler that reruns the log screen's retry. Its behavior is identical to
 * AttendanceRetryClickListener, and the clicked view is ignored.
 */
package app.attendance.listener;

import android.view.View;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceReloadClickListener implements View.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceReloadClickListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.retry();
    }
}

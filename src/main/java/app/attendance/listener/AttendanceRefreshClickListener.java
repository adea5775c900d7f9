/*
 * Click handler that asks the log screen to refresh its current location, as opposed to the
 * general refresh used by the dialog handlers.
 */
package app.attendance.listener;

import android.view.View;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class AttendanceRefreshClickListener implements View.OnClickListener {
    public final AttendanceLogActivity activity;

    public AttendanceRefreshClickListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refreshLocation();
    }
}

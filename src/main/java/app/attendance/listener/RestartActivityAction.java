package app.attendance.listener;

import a0.v.b.l;

import app.attendance.model.Result;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class RestartActivityAction implements l {
    public final AttendanceLogActivity activity;

    public RestartActivityAction(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final Object m(Object obj) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        Result result = (Result) obj;
        // Restarts the screen by finishing it and relaunching with the same intent. The Result is
        // ignored and null is returned.
        attendanceLogActivity.finish();
        attendanceLogActivity.startActivity(attendanceLogActivity.getIntent());
        return null;
    }
}

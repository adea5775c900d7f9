/*
 * Callback that restarts the attendance log screen by finishing the activity and starting it again
 * with its own launch intent. The argument is cast to Result but not otherwise read, so any Result
 * triggers the restart. It always returns null.
 */
package app.attendance.listener;


import app.attendance.model.Result;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import kotlin.jvm.functions.Function1;

public final class RestartActivityAction implements Function1 {
    public final AttendanceLogActivity activity;

    public RestartActivityAction(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        Result result = (Result) obj;
        attendanceLogActivity.finish();
        attendanceLogActivity.startActivity(attendanceLogActivity.getIntent());
        return null;
    }
}

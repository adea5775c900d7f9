/*
 * Callback that restarts the view-attendance screen the same way RestartActivityAction restarts
 * the log screen. It finishes the activity, starts it again with its launch intent and returns
 * null. The Result argument is cast but not otherwise read.
 */
package app.attendance.listener;


import app.attendance.model.Result;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import kotlin.jvm.functions.Function1;

public final class ViewAttendanceRestartAction implements Function1 {
    public final ViewAttendanceActivity activity;

    public ViewAttendanceRestartAction(ViewAttendanceActivity viewAttendanceActivity) {
        this.activity = viewAttendanceActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewAttendanceActivity viewAttendanceActivity = this.activity;
        Result result = (Result) obj;
        viewAttendanceActivity.finish();
        viewAttendanceActivity.startActivity(viewAttendanceActivity.getIntent());
        return null;
    }
}

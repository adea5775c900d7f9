package app.attendance.listener;

import a0.v.b.l;

import app.attendance.model.Result;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;

public final class ViewAttendanceRestartAction implements l {
    public final ViewAttendanceActivity activity;

    public ViewAttendanceRestartAction(ViewAttendanceActivity viewAttendanceActivity) {
        this.activity = viewAttendanceActivity;
    }

    @Override
    public final Object m(Object obj) {
        ViewAttendanceActivity viewAttendanceActivity = this.activity;
        Result result = (Result) obj;
        // Restarts ViewAttendanceActivity with its original intent. The Result is unused and null
        // is returned.
        viewAttendanceActivity.finish();
        viewAttendanceActivity.startActivity(viewAttendanceActivity.getIntent());
        return null;
    }
}

/*
 * Click handler that opens the image viewer on the attendance log screen's current photo. It
 * passes the activity's filename and the attendance internal directory.
 */
package app.attendance.listener;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.camera.ViewImageActivity;

public final class ViewPhotoClickListener implements View.OnClickListener {
    public final AttendanceLogActivity activity;

    public ViewPhotoClickListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(View view) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        // The filename field is read at click time, so the viewer gets whichever photo the
        // activity holds when it is tapped.
        attendanceLogActivity.startActivity(new Intent(attendanceLogActivity, ViewImageActivity.class).putExtra("paramFileName", attendanceLogActivity.filename).putExtra("paramInternalDirectory", ("attendance")));
    }
}

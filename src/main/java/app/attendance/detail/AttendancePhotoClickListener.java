/*
 * Opens the full-screen image viewer for one attendance photo when its view is clicked. The
 * fragment and the file are fixed at construction, and the viewer is told the photo's filename and
 * the internal directory it lives in.
 */
package app.attendance.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.attendance.entry.AttendanceFile;
import com.peldato.pplus2.attendance.fragment.AttendanceDetailsFragment;
import com.peldato.pplus2.camera.ViewImageActivity;

public final class AttendancePhotoClickListener implements View.OnClickListener {
    public final AttendanceDetailsFragment fragment;
    public final AttendanceFile attendanceFile;

    public AttendancePhotoClickListener(AttendanceDetailsFragment attendanceDetailsFragment, AttendanceFile attendanceFile) {
        this.fragment = attendanceDetailsFragment;
        this.attendanceFile = attendanceFile;
    }

    @Override
    public final void onClick(View view) {
        AttendanceDetailsFragment attendanceDetailsFragment = this.fragment;
        AttendanceFile attendanceFile = this.attendanceFile;
        // requireContext throws if the fragment is no longer attached, so a click after detach
        // fails instead of starting the viewer.
        Context context = attendanceDetailsFragment.requireContext();
        String filename = attendanceFile.getFilename();
        // The title extra is put explicitly as null, which ViewPhotoClickListener's otherwise
        // similar intent leaves out.
        attendanceDetailsFragment.startActivity(new Intent(context, ViewImageActivity.class).putExtra("paramFileName", filename).putExtra("paramInternalDirectory", ("attendance")).putExtra("title", (String) null));
    }
}

/*
 * Dialog button handler for an expired photo. It shows the empty image holder and hides the photo
 * and its retake button. It then shows a short toast saying the photo has expired.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class ExpiredPhotoDialogListener implements DialogInterface.OnClickListener {
    public final AttendanceLogActivity activity;

    public ExpiredPhotoDialogListener(AttendanceLogActivity attendanceLogActivity) {
        this.activity = attendanceLogActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AttendanceLogActivity attendanceLogActivity = this.activity;
        attendanceLogActivity.imageHolder.setVisibility(0);
        // 4 is View.INVISIBLE, so the photo and retake button keep their layout space while
        // hidden; 0 is View.VISIBLE.
        attendanceLogActivity.imageView.setVisibility(4);
        attendanceLogActivity.retakeImageButton.setVisibility(4);
        AppUtils.showShortToast(attendanceLogActivity, attendanceLogActivity.getString(R.string.photo_has_expired));
    }
}

/*
 * Image-grid action handler that asks the activity to confirm deleting the tapped image.
 */
package app.setactivity.listeners;

import app.attendance.entry.AttendanceFile;
import app.attendance.list.ImageGridAdapter.ImageActionListener;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class ExternalFileCallback implements ImageActionListener {
    public final SetActivityDetailsActivity activity;

    public ExternalFileCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAction(AttendanceFile image) {
        // 1 is the value that DeleteFileConfirmListener resolves against imagesDir.
        activity.confirmDelete(image, 1);
    }
}

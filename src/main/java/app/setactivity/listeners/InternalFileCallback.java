/*
 * File-list action handler that asks the activity to confirm deleting the chosen file attachment.
 */
package app.setactivity.listeners;

import app.attendance.entry.AttendanceFile;
import app.attendance.list.FileAttachmentAdapter.FileActionListener;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class InternalFileCallback implements FileActionListener {
    public final SetActivityDetailsActivity activity;

    public InternalFileCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAction(AttendanceFile attendanceFile) {
        // 2 is the value that DeleteFileConfirmListener resolves against filesDir rather than
        // imagesDir.
        activity.confirmDelete(attendanceFile, 2);
    }
}

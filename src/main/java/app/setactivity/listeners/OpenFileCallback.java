/*
 * When a row in the file list is tapped, opens that file attachment with FileUtils.
 */
package app.setactivity.listeners;

import app.attendance.entry.AttendanceFile;
import app.attendance.list.FileAttachmentAdapter.FileActionListener;
import app.util.FileUtils;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

import java.io.File;

public final class OpenFileCallback implements FileActionListener {
    public final SetActivityDetailsActivity activity;

    public OpenFileCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAction(AttendanceFile attendanceFile) {
        SetActivityDetailsActivity activity = this.activity;

        // The name is resolved against filesDir, the same directory used for summing sizes and for
        // deleting type-2 attachments, not imagesDir.
        File file = new File(activity.filesDir, attendanceFile.getFilename());
        FileUtils.openFile(activity, file);
    }
}

/*
 * Runs when a delete is confirmed, removing the attachment's file from disk and then its database
 * record by file name. The storage type fixed at construction picks the directory.
 */
package app.setactivity.listeners;

import android.content.DialogInterface;

import app.attendance.entry.AttendanceFile;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

import java.io.File;

public final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
    public final SetActivityDetailsActivity activity;
    public final AttendanceFile item;
    public final int storageType;

    public DeleteFileConfirmListener(SetActivityDetailsActivity activity, AttendanceFile item, int storageType) {
        this.activity = activity;
        this.item = item;
        this.storageType = storageType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetActivityDetailsActivity activity = this.activity;
        AttendanceFile item = this.item;
        int storageType = this.storageType;

        // 1: image attachment, 2: file attachment
        File file = null;
        // Any type other than 1 or 2 leaves file null, so nothing on disk is touched.
        if (storageType == 1) {
            file = new File(activity.imagesDir, item.getFilename());
        } else if (storageType == 2) {
            file = new File(activity.filesDir, item.getFilename());
        }

        if (file != null && file.exists()) {
            file.delete();
        }

        // This runs whether or not a file was found or deleted, so the record is removed even when
        // the file is already gone.
        activity.database2.attachmentDao().deleteByName(item.getFilename());
    }
}

/*
 * Forwards a tap on a file row's delete icon to the listener captured at bind time, passing the
 * row's file record, and leaves what deletion means to that listener.
 */
package app.attendance.list;

import android.view.View;

import app.attendance.entry.AttendanceFile;

public final class FileDeleteClickListener implements View.OnClickListener {
    public final FileAttachmentAdapter.FileActionListener listener;
    public final AttendanceFile attachment;

    public FileDeleteClickListener(FileAttachmentAdapter.FileActionListener listener, AttendanceFile item) {
        this.listener = listener;
        this.attachment = item;
    }

    @Override
    public final void onClick(View v) {
        listener.onItemAction(attachment);
    }
}

/*
 * Passes a tapped image's file record to the adapter's itemListener, which is read at click time
 * rather than bind time, so the adapter's current listener handles it.
 */
package app.attendance.list;

import android.view.View;

import app.attendance.entry.AttendanceFile;

public final class ImageItemClickListener implements View.OnClickListener {
    public final ImageGridAdapter adapter;
    public final AttendanceFile attachment;

    public ImageItemClickListener(ImageGridAdapter adapter, AttendanceFile item) {
        this.adapter = adapter;
        this.attachment = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.itemListener.onImageAction(attachment);
    }
}

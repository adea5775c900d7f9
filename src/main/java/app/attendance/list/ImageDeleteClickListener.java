/*
 * Passes a tapped image's file record to the adapter's deleteListener, which is read at click
 * time, so a listener swapped on the adapter also applies to rows already shown.
 */
package app.attendance.list;

import android.view.View;

import app.attendance.entry.AttendanceFile;

public final class ImageDeleteClickListener implements View.OnClickListener {
    public final ImageGridAdapter adapter;
    public final AttendanceFile attachment;

    public ImageDeleteClickListener(ImageGridAdapter adapter, AttendanceFile item) {
        this.adapter = adapter;
        this.attachment = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.deleteListener.onImageAction(attachment);
    }
}

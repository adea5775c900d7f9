/*
 * Opens ViewImageActivity for a tapped image, passing its file name, its directory and a title.
 */
package app.setactivity.listeners;

import android.app.Activity;
import android.content.Intent;

import app.attendance.entry.AttendanceFile;
import app.attendance.list.ImageGridAdapter.ImageActionListener;

import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;
import com.peldato.pplus2.camera.ViewImageActivity;

public final class ViewImageCallback implements ImageActionListener {
    public final SetActivityDetailsActivity activity;

    public ViewImageCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAction(AttendanceFile image) {
        Activity context = this.activity;
        String[] permissions = SetActivityDetailsActivity.STORAGE_PERMISSIONS;

        // The directory is sent as the relative path "activities/images" rather than as the
        // activity's imagesDir File, and the title comes from the activities string resource.
        Intent intent = new Intent(context, ViewImageActivity.class)
                .putExtra("paramFileName", image.getFilename())
                .putExtra("paramInternalDirectory", "activities/images")
                .putExtra("title", context.getString(R.string.activities));

        // This is a plain start with no request code, so no result comes back.
        context.startActivity(intent);
    }
}

/*
 * Observes the list of file attachments, pushes it into the activity's file adapter and recomputes
 * the activity's total attachment size from the files on disk.
 */
package app.setactivity.listeners;

import app.attendance.entry.AttendanceFile;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;


import java.io.File;
import java.util.List;
import androidx.lifecycle.Observer;

public final class ActivityFilesLoadedCallback implements Observer {
    public final SetActivityDetailsActivity activity;

    public ActivityFilesLoadedCallback(SetActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        SetActivityDetailsActivity activity = this.activity;
        List list = (List) obj;

        activity.fileAdapter.submitList(list);
        // The total is reset before summing, so each new emission replaces it instead of adding to
        // the previous sum.
        activity.totalFileSize = 0L;

        // Sum up the size of all attached files
        for (AttendanceFile file : (List<AttendanceFile>) list) {
            // Sizes come from the files in filesDir, not from the list entries; a missing file
            // reports length 0, so files of 1000 and 2500 bytes give 3500.
            File f = new File(activity.filesDir, file.getFilename());
            activity.totalFileSize += f.length();
        }
    }
}

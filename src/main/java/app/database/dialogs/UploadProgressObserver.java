/*
 * Watches the upload Job LiveData. A non-null Job opens an "uploading" dialog that cannot be
 * cancelled, whose cancel button runs CancelUploadListener with that Job; the dialog is stored in
 * activity.currentDialog. A null value dismisses whatever currentDialog holds.
 */
package app.database.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import kotlinx.coroutines.Job;

import android.view.View;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

public final class UploadProgressObserver implements Observer<Job> {
    public final ManageDatabaseActivity activity;

    @Override
    public final void onChanged(Job value) {
        ManageDatabaseActivity activity = this.activity;
        Job uploadJob = value;
        if (uploadJob == null) {
            // currentDialog is not cleared after dismissal, so a later null calls dismiss on the
            // same dialog again, which does nothing once it is closed.
            if (activity.currentDialog != null) {
                AlertDialog dialog = activity.currentDialog;
                dialog.dismiss();
            }
        } else {
            View view = activity.getLayoutInflater().inflate(R.layout.fragment_loading_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.uploading);
            builder.setView(view);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.cancel, new CancelUploadListener(activity, uploadJob));
            // A new Job replaces currentDialog without dismissing any earlier dialog.
            activity.currentDialog = builder.create();
            AppUtils.showDialogSafely(activity, activity.currentDialog);
        }

    }

    public UploadProgressObserver(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}

/*
 * Handles the cancel button of the uploading dialog. It cancels the upload coroutine Job. When the
 * view model holds both a TransferObserver and a TransferUtility, it also cancels that S3 transfer
 * by the observer's id. In every case it finishes by resetting the view model state.
 */
package app.database.dialogs;

import kotlinx.coroutines.Job;

import android.content.DialogInterface;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel;

import java.util.Objects;

public final class CancelUploadListener implements DialogInterface.OnClickListener {
    public final ManageDatabaseActivity activity;
    public final Job uploadTask;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageDatabaseActivity activity = this.activity;
        Job uploadTask = this.uploadTask;
        Objects.requireNonNull(activity);
        // The Job is cancelled first. The S3 transfer is tracked by its own id in TransferUtility,
        // so it is cancelled separately below.
        uploadTask.cancel(null);
        ManageDatabaseViewModel viewModel = activity.viewModel;
        TransferObserver observer = viewModel.transferObserver;
        if (observer != null) {
            TransferUtility transferUtility = viewModel.transferUtility;
            if (transferUtility != null) {
                transferUtility.cancel(observer.getId());
            }
        }

        // This runs even when no transfer was registered, so the view model is reset whether or
        // not a transfer had started.
        viewModel.resetState();
    }

    public CancelUploadListener(ManageDatabaseActivity activity, Job uploadTask) {
        this.activity = activity;
        this.uploadTask = uploadTask;
    }
}

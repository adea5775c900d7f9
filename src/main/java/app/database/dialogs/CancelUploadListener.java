package app.database.dialogs;

import android.content.DialogInterface;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel;

import java.util.Objects;

public final class CancelUploadListener implements DialogInterface.OnClickListener {
    public final ManageDatabaseActivity activity;
    public final d0.a.d1 uploadTask;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageDatabaseActivity activity = this.activity;
        d0.a.d1 uploadTask = this.uploadTask;
        Objects.requireNonNull(activity);
        // The job is stopped first. The S3 transfer is cancelled only when both an observer and a
        // TransferUtility exist, and state is reset either way.
        uploadTask.b(null);
        ManageDatabaseViewModel viewModel = activity.viewModel;
        TransferObserver observer = viewModel.transferObserver;
        if (observer != null) {
            TransferUtility transferUtility = viewModel.transferUtility;
            if (transferUtility != null) {
                transferUtility.cancel(observer.getId());
            }
        }

        viewModel.resetState();
    }

    public CancelUploadListener(ManageDatabaseActivity activity, d0.a.d1 uploadTask) {
        this.activity = activity;
        this.uploadTask = uploadTask;
    }
}

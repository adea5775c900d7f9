package app.database.dialogs;

import android.view.View;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

public final class UploadProgressObserver implements g0.v.g0_2 {
    public final ManageDatabaseActivity activity;

    /**
     * Null means no upload and closes the current dialog. A job opens an uploading dialog whose
     * cancel button is tied to that job.
     */
    @Override
    public final void a(Object value) {
        ManageDatabaseActivity activity = this.activity;
        d0.a.d1 uploadJob = (d0.a.d1) value;
        if (uploadJob == null) {
            // currentDialog is not cleared after dismiss, so it still refers to the last dialog
            // shown.
            if (activity.currentDialog != null) {
                g0.b.c.t dialog = activity.currentDialog;
                dialog.dismiss();
            }
        } else {
            View view = activity.getLayoutInflater().inflate(R.layout.fragment_loading_dialog, null);
            g0.b.c.k.a builder = new g0.b.c.k.a(activity);
            builder.k(R.string.uploading);
            builder.m(view);
            builder.a.n = false;
            builder.g(R.string.cancel, new CancelUploadListener(activity, uploadJob));
            // The dialog is stored before it is shown, so a later null value can dismiss it.
            activity.currentDialog = builder.a();
            AppUtils.showDialog(activity, activity.currentDialog);
        }

    }

    public UploadProgressObserver(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}

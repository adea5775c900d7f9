/*
 * Cancels the held DiagnosticsTask with cancel(true) when the dialog it listens to is cancelled,
 * for example by the back button or a touch outside it.
 */
package app.database.dialogs;

import android.content.DialogInterface;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

//Cancel listener
public final class CancelTaskListener implements DialogInterface.OnCancelListener {
    public final ManageDatabaseActivity.DiagnosticsTask task;

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }

    public CancelTaskListener(ManageDatabaseActivity.DiagnosticsTask task) {
        this.task = task;
    }
}

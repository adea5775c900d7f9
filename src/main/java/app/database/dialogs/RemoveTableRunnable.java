/*
 * Builds and shows a yes/no dialog asking whether to drop the table named in
 * DatabaseEditorActivity.State.tableName from the database. Yes passes the parent handler and
 * spinner to RemoveTableListener, and No passes the spinner to ResetSpinnerOnCancelListener. No
 * dialog appears while the activity is finishing.
 */
package app.database.dialogs;

import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;


public final class RemoveTableRunnable implements Runnable {
    public final TableActionHandler parent;
    public final Spinner spinner;

    public RemoveTableRunnable(final TableActionHandler parent, final Spinner spinner) {
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        final TableActionHandler parent = this.parent;
        final Spinner spinner = this.spinner;
        // Skipping a finishing activity means no listener fires, and the spinner is not reset in
        // that case.
        if (!parent.helper.activity.isFinishing()) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parent.helper.activity.context);
            alertDialogBuilder.setTitle("Are you sure ?");
            // The static table name is read at run time, so it reflects whichever table is
            // selected when the runnable executes.
            final String message = "Pressing yes will remove " + DatabaseEditorActivity.State.tableName + " table from database";
            alertDialogBuilder.setMessage(message);
            final RemoveTableListener positiveListener = new RemoveTableListener(parent, spinner);
            alertDialogBuilder.setPositiveButton("yes", positiveListener);
            final ResetSpinnerOnCancelListener negativeListener = new ResetSpinnerOnCancelListener(spinner);
            alertDialogBuilder.setNegativeButton("No", negativeListener);
            alertDialogBuilder.create().show();
        }
    }
}

/*
 * Builds and shows a yes/no dialog asking whether to delete every row of the table named in
 * DatabaseEditorActivity.State.tableName. Yes hands the parent handler and spinner to
 * DeleteTableListener, and No hands the spinner to ResetSpinnerListener. Nothing is shown once the
 * activity is finishing.
 */
package app.database.dialogs;

import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;


public final class ClearTableRunnable implements Runnable {
    public final TableActionHandler parent;
    public final Spinner spinner;

    public ClearTableRunnable(final TableActionHandler parent, final Spinner spinner) {
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        final TableActionHandler parent = this.parent;
        final Spinner spinner = this.spinner;
        // A finishing activity gets no dialog, so neither listener runs and the spinner keeps its
        // current selection.
        if (!parent.helper.activity.isFinishing()) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parent.helper.activity.context);
            alertDialogBuilder.setTitle("Are you sure?");
            // The table name is read from static state when run executes, not when the runnable is
            // built, so a later table switch changes the message.
            final String message = "Clicking on yes will delete all the contents of " + DatabaseEditorActivity.State.tableName + " table from database";
            alertDialogBuilder.setMessage(message);
            final DeleteTableListener positiveListener = new DeleteTableListener(parent, spinner);
            alertDialogBuilder.setPositiveButton("yes", positiveListener);
            final ResetSpinnerListener negativeListener = new ResetSpinnerListener(spinner);
            alertDialogBuilder.setNegativeButton("No", negativeListener);
            alertDialogBuilder.create().show();
        }
    }
}

package app.database.dialogs;

import android.widget.Spinner;

import androidx.appcompat.app.AlertController;

import app.util3.StringUtils;

/**
 * Runnable that asks for confirmation before the selected table is removed from the database.
 */
public final class RemoveTableRunnable implements Runnable {
    public final TableSpinnerListener parent;
    public final Spinner spinner;

    public RemoveTableRunnable(final TableSpinnerListener parent, final Spinner spinner) {
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        final TableSpinnerListener parent = this.parent;
        final Spinner spinner = this.spinner;
        // A dialog must not be shown once the activity is finishing, because its window is being
        // torn down.
        if (!parent.owner.activity.isFinishing()) {
            final g0.b.c.k.a alertDialogBuilder = new g0.b.c.k.a(parent.owner.activity.componentLock);
            alertDialogBuilder.a.e = "Are you sure ?";
            // With table name "users" the message reads "Pressing yes will remove users table from
            // database".
            final String message = StringUtils.appendAndBuild(StringUtils.newBuilderFrom("Pressing yes will remove "),
                    DatabaseActivity.Selection.tableName, " table from database");
            final AlertController.b params = alertDialogBuilder.a;
            params.g = message;
            final RemoveTableListener positiveListener = new RemoveTableListener(parent, spinner);
            params.h = "yes";
            params.i = positiveListener;
            final ResetSpinnerOnCancelListener negativeListener = new ResetSpinnerOnCancelListener(spinner);
            params.j = "No";
            params.k = negativeListener;
            // Listeners and labels are attached before show(), so both buttons are live when the
            // dialog appears.
            alertDialogBuilder.a().show();
        }
    }
}

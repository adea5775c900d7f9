package app.database.dialogs;

import android.widget.Spinner;

import androidx.appcompat.app.AlertController;

import app.util3.StringUtils;

/**
 * Runnable that asks for confirmation before every row of the selected table is deleted.
 */
public final class ClearTableRunnable implements Runnable {
    public final TableSpinnerListener parent;
    public final Spinner spinner;

    public ClearTableRunnable(final TableSpinnerListener parent, final Spinner spinner) {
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
            alertDialogBuilder.a.e = "Are you sure?";
            // With table name "users" this reads "Clicking on yes will delete all the contents of
            // users table from database".
            final String message = StringUtils.appendAndBuild(StringUtils.newBuilderFrom("Clicking on yes will delete all the contents of "),
                    DatabaseActivity.Selection.tableName, " table from database");
            final AlertController.b params = alertDialogBuilder.a;
            params.g = message;
            final DeleteTableListener positiveListener = new DeleteTableListener(parent, spinner);
            params.h = "yes";
            params.i = positiveListener;
            final ResetSpinnerListener negativeListener = new ResetSpinnerListener(spinner);
            params.j = "No";
            params.k = negativeListener;
            // Both buttons are configured before show(), so neither can be pressed unbound.
            alertDialogBuilder.a().show();
        }
    }
}

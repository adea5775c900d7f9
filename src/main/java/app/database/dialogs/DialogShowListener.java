package app.database.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

/**
 * Puts ConfirmClearClickListener on the positive button once the dialog is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ManageDatabaseActivity activity;
    public final EditText passwordInput;
    public final g0.b.c.k alertDialog;
    public final Context context;

    @Override
    public final void onShow(DialogInterface dialog) {
        // -1 is the positive button.
        ((g0.b.c.k) dialog).c(-1).setOnClickListener(
                new ConfirmClearClickListener(activity, passwordInput, alertDialog, context));
    }

    public DialogShowListener(ManageDatabaseActivity activity, EditText passwordInput, g0.b.c.k alertDialog,
            Context context) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.alertDialog = alertDialog;
        this.context = context;
    }
}

/*
 * Wires the confirm button of a password dialog and passes the activity, input field, dialog and
 * context to PasswordConfirmListener. The button exists only once the dialog is shown. A listener
 * set directly on it replaces the default handling that would dismiss the dialog on click.
 */
package app.database.dialogs;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

/**
 * Puts PasswordConfirmListener on the positive button once the dialog is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ManageDatabaseActivity activity;
    public final EditText passwordInput;
    /**
     * Held apart from the dialog argument of onShow and passed on unchanged.
     */
    public final AlertDialog alertDialog;
    public final Context context;

    @Override
    public final void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new PasswordConfirmListener(activity, passwordInput, alertDialog, context));
    }

    public DialogShowListener(ManageDatabaseActivity activity, EditText passwordInput, AlertDialog alertDialog,
            Context context) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.alertDialog = alertDialog;
        this.context = context;
    }
}

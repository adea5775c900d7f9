/*
 * Kotlin no-argument callback that tells the user all device data was cleared and then closes the
 * dialog it was built with.
 */
package app.database.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

import app.util.helpers.AppUtils;

/**
 * Shows the success dialog whose OK starts KillAppListener, then dismisses the dialog passed in.
 * It returns Unit.
 */
public final class ClearDataAction implements Function0<Unit> {
    public final ManageDatabaseActivity activity;
    public final AlertDialog dialog;

    @Override
    public final Unit invoke() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(com.peldato.pplus2.R.string.success);
        builder.setMessage("All device data has been cleared, please restart EDTR");
        // Not cancelable and with only an OK button, so leaving it goes through KillAppListener.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new KillAppListener(activity));
        AppUtils.showDialogSafely(activity, builder.create());
        // The passed-in dialog closes only after the success dialog has been handed to
        // showDialogSafely.
        dialog.dismiss();
        // Unit.INSTANCE is the required result of Function0<Unit>.
        return Unit.INSTANCE;
    }

    public ClearDataAction(ManageDatabaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}

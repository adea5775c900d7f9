package app.database.dialogs;

import androidx.appcompat.app.AlertController;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

import app.util.helpers.AppUtils;

/**
 * Shows the success dialog whose OK starts KillAppListener, then dismisses the dialog passed in.
 * It returns null.
 */
public final class ClearDataAction implements a0.v.b.a {
    public final ManageDatabaseActivity activity;
    public final g0.b.c.k dialog;

    @Override
    public final Object e() {
        g0.b.c.k.a builder = new g0.b.c.k.a(activity);
        builder.k(com.peldato.pplus2.R.string.success);
        AlertController.b params = builder.a;
        params.g = "All device data has been cleared, please restart EDTR";
        params.n = false;
        builder.g(android.R.string.ok, new KillAppListener(activity));
        AppUtils.showDialog(activity, builder.a());
        // The success dialog is shown first, so a dialog stays on screen throughout.
        dialog.dismiss();
        return null;
    }

    public ClearDataAction(ManageDatabaseActivity activity, g0.b.c.k dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}

/*
 * Dialog button handler that asks the activity to export its database. Any exception is caught,
 * its stack trace printed and an "Unable to export Database" toast shown, so a failed export does
 * not crash the app.
 */
package app.database.dialogs;

import android.content.DialogInterface;

import app.util.helpers.AppUtils;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

import java.util.Objects;

public final class ExportDatabaseListener implements DialogInterface.OnClickListener {
    public final ManageDatabaseActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageDatabaseActivity activity = this.activity;
        Objects.requireNonNull(activity);

        try {
            activity.exportDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showShortToast(activity.context, "Unable to export Database");
        }

    }

    public ExportDatabaseListener(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}

/*
 * A stateless click listener that only dismisses the dialog it belongs to, so the single shared
 * INSTANCE can serve any dialog.
 */
package app.database.dialogs;

import android.content.DialogInterface;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

// Dismiss Listener
public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] permissions = ManageDatabaseActivity.storagePermissions;
        dialog.dismiss();
    }
}

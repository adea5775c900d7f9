/*
 * Dialog button handler that starts KillAppActivity from the manage-database activity with flags
 * that replace the current task.
 */
package app.database.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.peldato.pplus2.datalayer.activity.KillAppActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

public final class KillAppListener implements DialogInterface.OnClickListener {
    public final ManageDatabaseActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity serves as the Context that both builds and launches the intent; the dialog
        // and button are ignored.
        Context context = activity;
        // NEW_TASK | CLEAR_TOP | CLEAR_TASK
        context.startActivity(new Intent(context, KillAppActivity.class).addFlags(335577088));
    }

    public KillAppListener(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}

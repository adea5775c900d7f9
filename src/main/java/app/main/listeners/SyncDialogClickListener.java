/*
 * Dialog button handler that starts a sync through SyncServiceV2 from MainActivity, passing false
 * as the flag, for whichever button it is attached to.
 */
package app.main.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncServiceV2;

public final class SyncDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SyncServiceV2.startSync(this.activity, false);
    }

    public SyncDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }
}

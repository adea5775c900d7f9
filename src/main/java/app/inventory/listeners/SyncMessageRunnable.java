/*
 * Shows a notice about an ongoing sync on the area list screen when built with true, and does
 * nothing when built with false. AreaCheckRunnable posts it to the main looper after checking for
 * a pending sync.
 */
package app.inventory.listeners;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

import app.util.helpers.AppUtils;

public final class SyncMessageRunnable implements Runnable
{
    public final InventoryAreaListActivity activity;

    public final boolean syncing;

    @Override
    public final void run()
    {
        if(syncing)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Because the dialog is not cancelable, back presses and outside taps leave it open,
            // and only the OK button closes it.
            builder.setCancelable(false);
            builder.setMessage(R.string.on_going_sync_message);
            builder.setPositiveButton(R.string.ok, AreaDismissClickListener.instance);
            AppUtils.showDialog(activity, builder.create());
        }
    }

    public SyncMessageRunnable(InventoryAreaListActivity areaListActivity, boolean flag)
    {
        activity = areaListActivity;
        syncing = flag;
    }
}

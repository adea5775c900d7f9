/*
 * Checks whether the area list activity has a pending sync, then posts the result to the main
 * looper as a SyncMessageRunnable, which shows a notice only when the result is true.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

public final class AreaCheckRunnable implements Runnable
{
    public final InventoryAreaListActivity activity;

    @Override
    public final void run()
    {
        boolean syncing = activity.hasPendingSync();
        new Handler(Looper.getMainLooper()).post(new SyncMessageRunnable(activity, syncing));
    }

    public AreaCheckRunnable(InventoryAreaListActivity inventoryarealistactivity)
    {
        activity = inventoryarealistactivity;
    }
}

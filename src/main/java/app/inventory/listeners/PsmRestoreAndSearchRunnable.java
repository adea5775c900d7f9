/*
 * Restores the view model's selection on the calling thread, then posts a PsmSearchLauncher to the
 * main looper, because that step changes views and starts an activity.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmRestoreAndSearchRunnable implements Runnable {
    public final InventoryPsmActivity activity;

    public PsmRestoreAndSearchRunnable(InventoryPsmActivity inventoryPsmActivity) {
        this.activity = inventoryPsmActivity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity inventoryPsmActivity = this.activity;
        inventoryPsmActivity.viewModel.restoreSelection();
        new Handler(Looper.getMainLooper()).post(new PsmSearchLauncher(inventoryPsmActivity));
    }
}

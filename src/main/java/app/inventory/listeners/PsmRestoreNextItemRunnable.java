/*
 * Calls restoreSelection on the current thread, then posts PsmNextItemRunnable to the main looper
 * so its work runs on the UI thread after the restore has returned.
 */
package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmRestoreNextItemRunnable implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmRestoreNextItemRunnable(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        InventoryPsmActivity activity1 = activity;

        activity1.viewModel.restoreSelection();

        new Handler(Looper.getMainLooper()).post(new PsmNextItemRunnable(activity1));
    }
}

package app.inventory.listeners;

import android.os.Handler;
import android.os.Looper;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmRestorePreviousItemRunnable implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmRestorePreviousItemRunnable(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity activity1 = activity;
        // Runs on the executor thread from PsmPreviousItemStarter. The UI step,
        // PsmPreviousItemRunnable, is posted to the main looper.
        activity1.viewModel.restoreSelection();

        new Handler(Looper.getMainLooper()).post(new PsmPreviousItemRunnable(activity1));

    }
}

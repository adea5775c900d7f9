/*
 * Runnable that hands a PsmShowRunnable for the activity to a new single-thread executor and shuts
 * that executor down at once. The shutdown still lets the submitted task run to completion, so the
 * work runs off the caller's thread.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PsmSyncRunner implements Runnable {
    public final InventoryPsmActivity activity;

    @Override
    public final void run() {
        InventoryPsmActivity activity = this.activity;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmShowRunnable(activity));
        executor.shutdown();
    }

    public PsmSyncRunner(InventoryPsmActivity activity) {
        this.activity = activity;
    }
}

/*
 * Hands a PsmResetRunnable for the PSM activity to a new single-thread executor, then shuts the
 * executor down so its thread ends after that one task.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.Executors;

public final class PsmDataLoaderTask implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmDataLoaderTask(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        var act = activity;
        var executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmResetRunnable(act));
        executor.shutdown();
    }
}

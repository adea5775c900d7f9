/*
 * Moves the PSM restore-and-search step off the caller's thread. Each run creates a new
 * single-thread executor, submits a PsmRestoreAndSearchRunnable, then shuts the executor down so
 * its thread ends once that work finishes.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PsmRefreshStarter implements Runnable {
    public final InventoryPsmActivity activity;

    public PsmRefreshStarter(InventoryPsmActivity inventoryPsmActivity) {
        this.activity = inventoryPsmActivity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity inventoryPsmActivity = this.activity;
        Objects.requireNonNull(inventoryPsmActivity);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmRestoreAndSearchRunnable(inventoryPsmActivity));
        executor.shutdown();
    }
}

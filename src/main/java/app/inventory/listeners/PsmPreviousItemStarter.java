/*
 * Runnable posted by PsmScanClickListener that hands PsmRestorePreviousItemRunnable to a fresh
 * single-thread executor.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PsmPreviousItemStarter implements Runnable {

    public final InventoryPsmActivity activity;

    public PsmPreviousItemStarter(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity activity1 = activity;
        // Each run creates a new single-thread executor, so PsmRestorePreviousItemRunnable runs off the
        // calling thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmRestorePreviousItemRunnable(activity1));
        // shutdown lets the queued task finish but accepts no more, so the executor's thread ends
        // once the restore has run.
        executor.shutdown();
    }
}

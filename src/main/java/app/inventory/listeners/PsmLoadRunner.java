/*
 * Runnable that moves PsmPageScroller work for the activity onto a fresh single-thread executor,
 * so that work runs off the caller's thread.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.Executors;

public final class PsmLoadRunner implements Runnable {
    public final InventoryPsmActivity activity;

    @Override
    public final void run() {
        InventoryPsmActivity activity = this.activity;
        var executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmPageScroller(activity));
        // shutdown still lets the queued task run to the end, then frees the thread.
        executor.shutdown();
    }

    public PsmLoadRunner(InventoryPsmActivity activity) {
        this.activity = activity;
    }
}

/*
 * Runs PsmRefreshRunnable off the calling thread on a newly created single-thread executor.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PsmExecutorRunnable implements Runnable
{
    public final InventoryPsmActivity activity;

    @Override
    public final void run()
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmRefreshRunnable(activity));
        // shutdown lets the queued task finish and then ends the worker, so each run creates and
        // discards one thread.
        executor.shutdown();
    }

    public PsmExecutorRunnable(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}

/*
 * Runs PsmStateRunner on a new single-thread executor and shuts the executor down at once. The
 * task already queued still completes, and then the thread ends.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.Executors;

public final class PsmLoadRunnable implements Runnable
{
    public final InventoryPsmActivity activity;

    @Override
    public final void run()
    {
        var executor = Executors.newSingleThreadExecutor();
        executor.execute(new PsmStateRunner(activity));
        executor.shutdown();
    }

    public PsmLoadRunnable(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}

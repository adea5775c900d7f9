package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.concurrent.Executors;

public final class PsmExecutorRunnable implements Runnable
{
    public final InventoryPsmActivity activity;

    @Override
    public final void run()
    {
        // Each run creates a new single-thread executor, so the refresh runs off the calling
        // thread.
        Executors.newSingleThreadExecutor().execute(new PsmRefreshRunnable(activity));
    }

    public PsmExecutorRunnable(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}

/*
 * Sets the PSM activity's filter mode to 6. PsmExecutorRunnable runs this on a background executor
 * thread.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmRefreshRunnable implements Runnable
{
    public final InventoryPsmActivity activity;

    @Override
    public final void run()
    {
        activity.setFilterMode(6);
    }

    public PsmRefreshRunnable(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }
}

/*
 * Clears the reports activity's loading state and resubmits its stored items and summaries to the
 * header and detail adapters, so both lists show the activity's current data.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

public final class ReportsResetRunnable
    implements Runnable
{
    public final InventoryReportsActivity activity;

    @Override
    public final void run()
    {
        activity.setLoading(false);
        activity.headerAdapter.submitList(activity.items);
        activity.detailAdapter.setItems(activity.summaries);
    }

    public ReportsResetRunnable(InventoryReportsActivity inventoryreportsactivity)
    {
        activity = inventoryreportsactivity;
    }
}

/*
 * Runs the reports search again with the activity's current searchQuery, reaching the activity
 * through the ReportListener it was built with.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

public final class ReportsRefreshRunnable
    implements Runnable
{
    public final InventoryReportsActivity.ReportListener holder;

    @Override
    public final void run()
    {
        InventoryReportsActivity reportsActivity = holder.getActivity();
        reportsActivity.searchItems(reportsActivity.searchQuery);
    }

    public ReportsRefreshRunnable(InventoryReportsActivity.ReportListener listener)
    {
        holder = listener;
    }
}

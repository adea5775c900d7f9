/*
 * Scrolls the first report list back to its top row; that list must have a layout manager set.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

public final class ReportScrollReset implements Runnable {

    public final InventoryReportsActivity activity;

    public ReportScrollReset(InventoryReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerViews.get(0).getLayoutManager().scrollToPosition(0);
    }
}

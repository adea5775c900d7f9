package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

/**
 * Scrolls the second report list back to its top row, level with the first.
 */
public final class ReportScrollReset2 implements Runnable {

    public final InventoryReportsActivity activity;

    public ReportScrollReset2(InventoryReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerViews.get(1).getLayoutManager().scrollToPosition(0);
    }
}

package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

/**
 * Scrolls the second report list to position 1, whereas the first list goes to 0.
 */
public final class ReportScrollReset2 implements Runnable {

    public final InventoryReportsActivity activity;

    public ReportScrollReset2(InventoryReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerViews.get(1).getLayoutManager().scrollToPosition(1);
    }
}

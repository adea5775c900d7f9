/*
 * Main-thread step after a report search page. It re-enables swipe refresh and allows further
 * refreshing only while more pages may remain. It ends the loading state, pushes the current lists
 * to both adapters and queues a scroll to the top of both lists.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportListUpdater implements Runnable {

    public final InventoryReportsActivity activity;
    public final AtomicBoolean allLoaded;

    public ReportListUpdater(InventoryReportsActivity activity, AtomicBoolean allLoaded) {
        this.activity = activity;
        this.allLoaded = allLoaded;
    }

    @Override
    public void run() {
        var act = activity;
        var loadedFlag = allLoaded;
        act.swipeRefresh.setEnabled(true);
        if (loadedFlag.get()) {
            // All pages are loaded, so no further refresh is offered; the else branch keeps it on
            // while more may come.
            act.setRefreshEnabled(false);
        } else {
            act.setRefreshEnabled(true);
        }
        act.setLoading(false);
        act.headerAdapter.submitList(act.items);
        act.detailAdapter.setItems(act.summaries);
        // Posted rather than run now, so each scroll happens on a later turn of the main loop,
        // after this update has returned.
        act.recyclerViews.get(0).post(new ReportScrollReset(act));
        act.recyclerViews.get(1).post(new ReportScrollReset2(act));
    }
}

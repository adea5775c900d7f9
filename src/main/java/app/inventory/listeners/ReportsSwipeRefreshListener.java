package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;
import com.peldato.pplus2.view.swiperefresh.SwipeRefreshLayoutBottom;

/**
 * Refresh listener for the bottom swipe layout, holding the reports activity it acts on.
 */
public final class ReportsSwipeRefreshListener implements SwipeRefreshLayoutBottom.OnRefreshListener {

    public final InventoryReportsActivity activity;

    public ReportsSwipeRefreshListener(InventoryReportsActivity activity) {
        this.activity = activity;
    }

    /** Pulling up at the end of the list loads the next page. */
    @Override
    public final void onRefresh() {
        activity.loadNextPage();
    }
}

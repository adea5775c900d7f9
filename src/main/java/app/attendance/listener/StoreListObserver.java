/*
 * Observes paged store lists for the store selection screen. Each list is handed to the adapter.
 * An empty list swaps the recycler view for the empty-state layout, and a non-empty list swaps
 * back.
 */
package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;


public final class StoreListObserver implements Observer {
    public final SelectStoreActivity activity;

    public StoreListObserver(SelectStoreActivity selectStoreActivity) {
        this.activity = selectStoreActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SelectStoreActivity selectStoreActivity = this.activity;
        PagedList stores = (PagedList) obj;
        selectStoreActivity.adapter.submitList(stores);
        if (stores.size() == 0) {
            // 0 is View.VISIBLE and 8 is View.GONE, so only one of the two views takes up space at
            // a time.
            selectStoreActivity.emptyStateLayout.setVisibility(0);
            selectStoreActivity.recyclerView.setVisibility(8);
            return;
        }
        selectStoreActivity.emptyStateLayout.setVisibility(8);
        selectStoreActivity.recyclerView.setVisibility(0);
    }
}

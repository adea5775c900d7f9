package app.attendance.listener;

import com.peldato.pplus2.attendance.activity.SelectStoreActivity;

import g0.v.g0_2;

public final class StoreListObserver implements g0_2 {
    public final SelectStoreActivity activity;

    public StoreListObserver(SelectStoreActivity selectStoreActivity) {
        this.activity = selectStoreActivity;
    }

    @Override
    public final void a(Object obj) {
        SelectStoreActivity selectStoreActivity = this.activity;
        g0.z.h stores = (g0.z.h) obj;
        // The adapter receives every list, empty ones included, before the visibility switch.
        selectStoreActivity.adapter.p(stores);
        // An empty list shows the empty state and hides the list (GONE), and a non-empty list does
        // the reverse.
        if (stores.size() == 0) {
            selectStoreActivity.emptyStateLayout.setVisibility(0);
            selectStoreActivity.recyclerView.setVisibility(8);
            return;
        }
        selectStoreActivity.emptyStateLayout.setVisibility(8);
        selectStoreActivity.recyclerView.setVisibility(0);
    }
}

/*
 * Receives a loaded item list and stores it as the activity's items. It then gives the list to the
 * adapter, which resets the shown rows to the full list, reattaches the adapter to the list view
 * and updates the empty-state display.
 */
package app.ui.listener;

import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ItemSearchResultCallback implements Observer {
    public final ItemSearchActivity activity;

    public ItemSearchResultCallback(ItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object param) {
        ItemSearchActivity activity = this.activity;
        List list = activity.items = (List) param;
        activity.adapter.setItems(list);
        activity.transactionDetailList.setAdapter(activity.adapter);
        activity.updateEmptyState();
    }
}

/*
 * Observer for item search results: each emitted list goes to the activity's adapter and decides
 * whether the list or the empty-state view is shown.
 */
package app.inventory.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import java.util.List;

public final class ItemSearchResultObserver implements Observer {

    public final InventoryItemSearchActivity activity;

    public ItemSearchResultObserver(InventoryItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        var act = activity;
        // The raw cast assumes the LiveData emits a List, and the adapter takes it unchecked.
        @SuppressWarnings("unchecked") var list = (List) value;
        // With null as the commit callback nothing runs after the diff is applied, and the
        // visibility switch below happens right away.
        act.adapter.submitList(list, null);
        // Exactly one of the two views ends up visible: an empty list shows only the empty state,
        // and any other list shows only the item list.
        if (list.isEmpty()) {
            act.binding.itemList.setVisibility(View.GONE);
            act.binding.emptyState.setVisibility(View.VISIBLE);
        } else {
            act.binding.itemList.setVisibility(View.VISIBLE);
            act.binding.emptyState.setVisibility(View.GONE);
        }
    }
}

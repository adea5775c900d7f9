/*
 * Observer that keeps the area list screen in step with each emitted list. An empty list shows the
 * llContainer view and hides the recycler, and a non-empty one does the reverse. Either way the
 * list goes to the activity's adapter, and null emissions are ignored.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

import java.util.List;

public final class AreaListObserver implements androidx.lifecycle.Observer {
    public final InventoryAreaListActivity activity;

    @Override
    public final void onChanged(Object value) {
        InventoryAreaListActivity activity = this.activity;
        List list = (List) value;
        if (list != null) {
            if (list.size() == 0) {
                // 0 is View.VISIBLE and 8 is View.GONE.
                activity.binding.llContainer.setVisibility(0);
                activity.binding.recyclerView.setVisibility(8);
            } else {
                activity.binding.llContainer.setVisibility(8);
                activity.binding.recyclerView.setVisibility(0);
            }

            activity.adapter.submitList(list, null);
        }

    }

    public AreaListObserver(InventoryAreaListActivity activity) {
        this.activity = activity;
    }
}

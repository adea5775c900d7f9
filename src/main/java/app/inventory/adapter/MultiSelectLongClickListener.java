/*
 * Long-press handler for an item search row that switches the search screen into multi-select,
 * starting with the pressed item.
 */
package app.inventory.adapter;

import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import app.inventory.item.ItemDiffCallback;
import app.inventory.listeners.ItemSearchListener;

public final class MultiSelectLongClickListener implements View.OnLongClickListener {
    public final MultiSelectAdapter.MultiSelectListener callback;
    public final ItemDiffCallback selection;

    public MultiSelectLongClickListener(MultiSelectAdapter.MultiSelectListener callback, ItemDiffCallback selection) {
        this.callback = callback;
        this.selection = selection;
    }

    @Override
    public final boolean onLongClick(View it) {
        MultiSelectAdapter.MultiSelectListener callback = this.callback;
        ItemDiffCallback selection = this.selection;
        if (callback != null) {
            boolean selected = selection.markSelected;
            long itemId = selection.itemId;
            // The callback must be an ItemSearchListener, otherwise this throws
            // ClassCastException.
            InventoryItemSearchActivity activity = ((ItemSearchListener) callback).activity;
            // The extra defaults to true, so multi-select starts unless the caller passed false;
            // an item already marked leaves the screen as it is.
            if (activity.getIntent().getBooleanExtra("PARAM_MULTI_SELECT_ENABLED", true) && !selected) {
                activity.loadItems(true, itemId);
                activity.binding.fab.show();
            }
        }
        // True even when nothing happened, so the long press is consumed and no click follows it.
        return true;
    }
}

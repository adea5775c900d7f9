package app.inventory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import app.inventory.item.ItemDiffCallback;
import app.inventory.listeners.ItemSearchCallback;

/**
 * A tap on a row. While multi-select is on (the rows are marked), the tap toggles the row's
 * checkbox; otherwise the tapped item alone is returned to the caller, in the same form as the
 * confirm button returns the checked ones.
 */
public final class MultiSelectClickListener implements View.OnClickListener {
    public final MultiSelectViewHolder holder;
    public final ItemDiffCallback item;
    public final MultiSelectAdapter.MultiSelectCallback callback;

    public MultiSelectClickListener(MultiSelectViewHolder holder, ItemDiffCallback item, MultiSelectAdapter.MultiSelectCallback callback) {
        this.holder = holder;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        if (item.markSelected) {
            holder.multiSelectCheckBox.toggle();
        } else if (callback != null) {
            // The callback must be an ItemSearchCallback, or this cast fails.
            InventoryItemSearchActivity activity = ((ItemSearchCallback) callback).activity;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("InventoryItemSearchActivity.RESULT", new long[]{item.itemId}));
            activity.finish();
        }
    }
}

/*
 * Click handler for an item search row. While the item is marked in multi-select, the click is
 * forwarded to the row's checkbox. Otherwise the item's id is returned as the activity result and
 * the activity finishes.
 */
package app.inventory.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.inventory.item.ItemDiffCallback;
import app.inventory.listeners.ItemSearchCallback;

import java.util.Objects;

public final class SingleSelectClickListener implements View.OnClickListener {
    public final ItemDiffCallback selection;
    public final MultiSelectAdapter.MultiSelectCallback callback;
    public final MultiSelectViewHolder adapter;

    public SingleSelectClickListener(MultiSelectViewHolder adapter, ItemDiffCallback selection,
                                     MultiSelectAdapter.MultiSelectCallback callback) {
        this.adapter = adapter;
        this.selection = selection;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        MultiSelectViewHolder adapter = this.adapter;
        ItemDiffCallback selection = this.selection;
        MultiSelectAdapter.MultiSelectCallback callback = this.callback;
        Objects.requireNonNull(adapter);
        if (selection.markSelected) {
            // markSelected is read again below, so if the checkbox click clears it, the same tap
            // goes on to return the item.
            adapter.multiSelectCheckBox.performClick();
        }
        if (callback != null) {
            // Callback must be an ItemSearchCallback, else ClassCastException.
            Activity activity = ((ItemSearchCallback) callback).activity;
            if (!selection.markSelected) {
                long[] ids = {selection.itemId};
                // The result is a one-element array, e.g. {42} for item 42.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("InventoryItemSearchActivity.RESULT", ids));
                activity.finish();
            }
        }
    }
}

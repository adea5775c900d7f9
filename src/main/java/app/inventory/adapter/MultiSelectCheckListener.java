package app.inventory.adapter;

import android.widget.CompoundButton;

import app.inventory.item.ItemDiffCallback;

/**
 * Keeps the row's enabled flag in step with its checkbox; the enabled rows are the ones the search
 * screen returns.
 */
public final class MultiSelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemDiffCallback item;

    public MultiSelectCheckListener(ItemDiffCallback item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.enabled = isChecked;
    }
}

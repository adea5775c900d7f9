/*
 * Flips the selection's enabled flag on every check change and ignores isChecked, so the flag
 * matches the button only if both started equal.
 */
package app.inventory.adapter;

import android.widget.CompoundButton;

import app.inventory.item.ItemDiffCallback;

public final class SelectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemDiffCallback selection;

    public SelectionToggleListener(ItemDiffCallback selection) {
        this.selection = selection;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selection.enabled ^= true;
    }
}

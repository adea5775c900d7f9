/*
 * Multi-select adapter callback tied to the item search activity; it only stores the activity and
 * overrides none of the interface's methods.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import app.inventory.adapter.MultiSelectAdapter;

public final class ItemSearchCallback implements MultiSelectAdapter.MultiSelectCallback {

    public final InventoryItemSearchActivity activity;

    public ItemSearchCallback(InventoryItemSearchActivity activity) {
        this.activity = activity;
    }
}

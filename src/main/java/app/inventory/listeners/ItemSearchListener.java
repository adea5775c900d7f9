/*
 * Multi-select adapter listener tied to the item search activity; it only stores the activity and
 * overrides none of the interface's methods.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import app.inventory.adapter.MultiSelectAdapter;

public final class ItemSearchListener implements MultiSelectAdapter.MultiSelectListener {

    public final InventoryItemSearchActivity activity;

    public ItemSearchListener(InventoryItemSearchActivity activity) {
        this.activity = activity;
    }
}

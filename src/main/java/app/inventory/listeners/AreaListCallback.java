/*
 * Callback contract that hands a ready InventoryAreaListActivity to its implementer.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

public interface AreaListCallback {
    void onAreaListReady(InventoryAreaListActivity activity);
}

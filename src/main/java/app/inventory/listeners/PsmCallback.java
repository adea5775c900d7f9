/*
 * Callback contract that hands an available InventoryPsmActivity to its implementer.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public interface PsmCallback {
    void onPsmAvailable(InventoryPsmActivity psmActivity);
}

/*
 * Callback contract that receives the quantity activity when a quantity is updated.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt;

public interface ItemQuantityCallback {

    void onQuantityUpdated(ItemQuantityActivityKt activity);
}

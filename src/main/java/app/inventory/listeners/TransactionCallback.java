/*
 * Single-method interface whose callback receives the inventory transaction activity as its
 * argument.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

public interface TransactionCallback
{

    public abstract void onTransactionReady(InventoryTransactionActivity inventorytransactionactivity);
}

/*
 * Wraps an InventoryTransactionActivity as a TransactionDetailCallback; QuantityChangedListener
 * casts the callback to this type to reach the activity's view model and save edited lines.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

import app.inventory.adapter.TransactionDetailAdapter2;

public final class TransactionActivityCallback implements TransactionDetailAdapter2.TransactionDetailCallback {
    public final InventoryTransactionActivity activity;

    public TransactionActivityCallback(InventoryTransactionActivity inventoryTransactionActivity) {
        this.activity = inventoryTransactionActivity;
    }
}

/*
 * Holds the transaction activity as the TransactionDetailAdapter2 detail listener that
 * TransactionViewSetup passes to the adapter.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

import app.inventory.adapter.TransactionDetailAdapter2;

public final class TransactionItemListener implements TransactionDetailAdapter2.TransactionDetailListener {
    public final InventoryTransactionActivity activity;

    public TransactionItemListener(InventoryTransactionActivity activity) {
        this.activity = activity;
    }
}

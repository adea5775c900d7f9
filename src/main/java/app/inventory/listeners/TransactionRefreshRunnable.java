/*
 * Calls updateTypesFromFormula on the transaction view model, then calls the activity's refresh
 * with argument 4, in that order.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

public final class TransactionRefreshRunnable implements Runnable
{
    public final InventoryTransactionActivity activity;

    @Override
    public final void run()
    {
        activity.viewModel.updateTypesFromFormula();
        activity.refresh(4);
    }

    public TransactionRefreshRunnable(InventoryTransactionActivity inventorytransactionactivity)
    {
        activity = inventorytransactionactivity;
    }
}

/*
 * Hands TransactionLoadRunnable to AsyncTask's shared serial background executor, so the
 * transaction screen's database loading runs off the calling thread.
 */
package app.inventory.listeners;

import android.os.AsyncTask;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

public final class TransactionAsyncRunnable implements Runnable
{
    public final InventoryTransactionActivity activity;

    @Override
    public final void run()
    {
        AsyncTask.execute(new TransactionLoadRunnable(activity));
    }

    public TransactionAsyncRunnable(InventoryTransactionActivity inventorytransactionactivity)
    {
        activity = inventorytransactionactivity;
    }
}

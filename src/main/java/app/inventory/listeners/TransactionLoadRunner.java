/*
 * Runnable that queues a TransactionRefreshRunnable for the activity on AsyncTask's shared serial
 * background executor, so the refresh runs off the caller's thread.
 */
package app.inventory.listeners;

import android.os.AsyncTask;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

public final class TransactionLoadRunner implements Runnable {
    public final InventoryTransactionActivity activity;

    @Override
    public final void run() {
        InventoryTransactionActivity activity = this.activity;
        AsyncTask.execute(new TransactionRefreshRunnable(activity));
    }

    public TransactionLoadRunner(InventoryTransactionActivity activity) {
        this.activity = activity;
    }
}

/*
 * Callback interface whose one method receives a TransactionDetailsActivity.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.TransactionDetailsActivity;

public interface TransactionDetailsCallback {
    void showTransactionDetails(TransactionDetailsActivity transactionDetailsActivity);
}

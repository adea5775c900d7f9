/*
 * Writes the observed transaction type's description to both the select button and the type label.
 * It falls back to the select-transaction prompt when the value or its description is null.
 */
package app.sellout.activity.injection

import androidx.lifecycle.Observer
import com.peldato.pplus2.R
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity
import app.inventory.model.CycleEntity

class TransactionTypeObserver<T>(activity: SelloutTransactionActivity) : Observer<T> {
    val activity = activity

    override fun onChanged(t: T?) {
        /**
         * set transaction type
         */
        (t as CycleEntity?).let { transactionType ->
            val transactionTypeName = transactionType?.description
                ?: activity.getString(R.string.select_transaction)
            // Both views always get the same text, so they never disagree.
            activity.binding.bSelectTxnType.text = transactionTypeName
            activity.binding.tvTransactionType.text = transactionTypeName
        }
    }

}

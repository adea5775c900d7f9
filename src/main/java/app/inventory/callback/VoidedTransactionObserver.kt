/*
 * Observes the transaction list: each emission is passed to the adapter and switches between the
 * list and the empty state. After that, the void check runs against the current owner id and the
 * stored user id. A voided dialog already attached under the same tag is removed in the same
 * fragment transaction that shows the new one, so repeated emissions replace the dialog instead of
 * stacking it.
 */
package app.inventory.callback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.common.privacy.VoidedTransactionDialog
import app.inventory.fragment.OsaListFragment

/**
 * Shows the transaction list or the empty state, then opens the voided
 * transaction dialog when the current owner has voided transactions.
 */
class VoidedTransactionObserver<T>(val fragment: OsaListFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // The unchecked cast assumes the observed value is a list or null. Null and an empty list
        // both show the empty state.
        @Suppress("UNCHECKED_CAST")
        val transactions = value as List<Nothing>?
        fragment.adapter.submitList(transactions)

        if (transactions.isNullOrEmpty()) {
            fragment.binding.apply {
                recyclerviewTransactionList.visibility = View.GONE
                llEmptyState.constraintEmptyState.visibility = View.VISIBLE
            }
        } else {
            fragment.binding.apply {
                recyclerviewTransactionList.visibility = View.VISIBLE
                llEmptyState.constraintEmptyState.visibility = View.GONE
            }
        }

        // Check if should show void transaction dialog
        val ownerId = fragment.viewModel.ownerId.value
        // A missing USER_ID preference falls back to -1, but a stored value that is not numeric
        // makes toLong throw NumberFormatException.
        if (ownerId != null && fragment.viewModel.voidChecker.isVoided(
                ownerId,
                fragment.preferences.getString(
                    "USER_ID",
                    "-1"
                )!!.toLong()
            )
        ) {
            val ft = fragment.parentFragmentManager.beginTransaction()
            fragment.parentFragmentManager.findFragmentByTag("VOIDED_TRANSACTION_DIALOG_TAG")
                ?.let { previousDialog: Fragment ->
                    ft.remove(
                        previousDialog
                    )
                }
            // The dialog receives the owner id and the module name through its arguments bundle.
            val dialogFragment = VoidedTransactionDialog().apply {
                arguments = Bundle().apply {
                    putLong("OWNER_ID", ownerId)
                    putString("MODULE", "OSA_MODULE")
                }
            }
            dialogFragment.show(ft, "VOIDED_TRANSACTION_DIALOG_TAG")
        }
    }
}

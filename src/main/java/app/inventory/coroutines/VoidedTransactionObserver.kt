/*
 * Submits each observed transaction list to the fragment's adapter and switches between the
 * recycler and an empty-state message. It then queries unread transaction headers of the current
 * owner that were voided or handled by another user. When that finds a match it shows a
 * VoidedTransactionDialog for the owner and the inventory module, replacing any earlier one with
 * the same tag. The query runs on the thread that delivers onChanged, and Room's
 * assertNotMainThread rejects the main thread unless the database allows main-thread queries.
 */
package app.inventory.coroutines

import android.database.Cursor
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import app.common.privacy.VoidedTransactionDialog

class VoidedTransactionObserver<T>(
    private val fragment: InventoryFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        t?.let { result ->
            val list = result as List<*>
            @Suppress("UNCHECKED_CAST")
            fragment.adapter.submitList(list as List<Nothing>)
            when (list.isEmpty()) {
                true -> fragment.apply {
                    binding.recycler.visibility = View.GONE
                    binding.emptyState.constraintEmptyState.visibility = View.VISIBLE
                    binding.emptyState.tvEmptyState.text = getString(R.string.selected_store_has_no_inventory_transactions)
                }
                false -> fragment.binding.apply {
                    recycler.visibility = View.VISIBLE
                    emptyState.constraintEmptyState.visibility = View.GONE
                }
            }

            val model = fragment.viewModel
            // A missing owner id falls back to 1.
            val ownerId = model.getOwnerId() ?: 1L
            // USER_ID is stored as a string; the default "-1" parses to -1, and a non-numeric
            // value throws NumberFormatException.
            val userId = java.lang.Long.parseLong(model.preferences.getString("USER_ID", "-1"))
            // Unread transaction headers of this owner that were voided, or handled by another user.
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM transaction_headers WHERE message_read = 0 AND owner_id = ? AND (status IN (9,10,11) OR (status IN (3, 7, 8) AND user_id != ?)) ",
                2
            )
            query.bindLong(1, ownerId)
            query.bindLong(2, userId)
            val db = model.inventoryDb
            db.assertNotMainThread()
            val cursor: Cursor = DBUtil.query(db, query, false, null)
            val hasVoidedTransactions = try {
                // True only when a row exists and its first column is non-zero; an empty result
                // gives false.
                cursor.moveToFirst() && cursor.getInt(0) != 0
            } finally {
                // The cursor is closed and the query released back to Room's pool even if reading
                // throws.
                cursor.close()
                query.release()
            }

            val isCheckingVoided = hasVoidedTransactions
            if (isCheckingVoided) {
                val transaction = fragment.parentFragmentManager.beginTransaction()
                // Any dialog already shown under this tag is removed in the same transaction, so
                // only one stays.
                val previous: Fragment? = fragment.parentFragmentManager.findFragmentByTag("VOIDED_TRANSACTION_DIALOG_TAG")
                if (previous != null) {
                    transaction.remove(previous)
                }
                val dialog = VoidedTransactionDialog()
                val dialogModel = fragment.viewModel
                val bundle = Bundle()
                // Reads the ownerId property, which also falls back to 1 when null.
                bundle.putLong("OWNER_ID", dialogModel.ownerId ?: 1L)
                bundle.putString("MODULE", "INVENTORY_MODULE")
                dialog.arguments = bundle
                // show adds the dialog under the tag and commits the transaction.
                dialog.show(transaction, "VOIDED_TRANSACTION_DIALOG_TAG")
            }
        }
    }
}

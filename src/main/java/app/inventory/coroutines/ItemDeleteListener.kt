/*
 * Handles the delete button on a swiped transaction row. On the IO dispatcher it runs two raw Room
 * queries against transaction_headers. One looks for a matching header with status above 1; the
 * other counts the owner's headers. It then asks the ViewModel whether previous-transaction
 * approval is required. From these three facts it either posts the item to eventConfirmDelete or
 * clears loading and posts a cannot-delete error.
 */
package app.inventory.coroutines

import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.TransactionDaoImpl
import app.ui.swipe.SwipeButtonCallback
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemDeleteListener(private val fragment: InventoryFragment) : SwipeButtonCallback.OnButtonClickListener {

    override fun onClick(
        button: SwipeButtonCallback.SwipeButton,
        position: Int
    ) {
        // While the fragment reports itself busy, swipe clicks are dropped without any query.
        if (InventoryFragment.isBusy(fragment)) return
        val inventoryModel = fragment.viewModel
        val transactionAdapter = fragment.adapter

        // The swipe position indexes the adapter's current list, so it must match the list that
        // was displayed.
        val transaction = transactionAdapter.currentList[position]
        inventoryModel.viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Looks for a posted transaction of the same owner on the same date or cycle
                val postedDao = inventoryModel.inventoryDb.transactionHeaderDao() as TransactionDaoImpl
                // In this query the summary's label is the date, parentId the cycle id and
                // quantity the owner id.
                val date = transaction.label
                val cycleId = transaction.parentId
                val ownerId = transaction.quantity
                val postedQuery = RoomSQLiteQuery.acquire(
                    "SELECT * FROM transaction_headers WHERE owner_id = ? AND status > 1 AND (date = ? OR cycle_id = ?)",
                    3
                )
                postedQuery.bindLong(1, ownerId)
                // A null date or cycle binds SQL NULL, and "= NULL" is never true in SQL, so that
                // half of the OR cannot match.
                if (date == null) {
                    postedQuery.bindNull(2)
                } else {
                    postedQuery.bindString(2, date)
                }
                if (cycleId == null) {
                    postedQuery.bindNull(3)
                } else {
                    postedQuery.bindLong(3, cycleId)
                }
                // Room's check that this thread is not inside a suspending transaction, which
                // direct query calls require.
                postedDao.database.assertNotSuspendingTransaction()
                val postedCursor = DBUtil.query(postedDao.database, postedQuery, false, null)
                // The finally block closes the cursor and returns the query to Room's pool even if
                // reading throws.
                val isPosted = try {
                    postedCursor.moveToFirst() && postedCursor.getInt(0) != 0
                } finally {
                    postedCursor.close()
                    postedQuery.release()
                }

                val countDao = inventoryModel.inventoryDb.transactionHeaderDao() as TransactionDaoImpl
                val countQuery = RoomSQLiteQuery.acquire(
                    "SELECT COUNT(*) FROM transaction_headers WHERE owner_id = ?",
                    1
                )
                countQuery.bindLong(1, transaction.quantity)
                countDao.database.assertNotSuspendingTransaction()
                val countCursor = DBUtil.query(countDao.database, countQuery, false, null)
                val transactionCount = try {
                    // An empty cursor counts as zero transactions.
                    if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
                } finally {
                    countCursor.close()
                    countQuery.release()
                }
                val isSingleTransaction = transactionCount == 1

                val ownerCheck = withContext(Dispatchers.IO) {
                    inventoryModel.isPreviousTransactionApprovalRequired(transaction.quantity)
                }
                // Deletion goes to confirmation only if nothing matched as posted and either the
                // owner has other headers or approval is not required. For example, unposted,
                // count 1 and approval required posts the error, while count 2 posts the
                // confirmation.
                if (!isPosted && (!isSingleTransaction || !ownerCheck)) {
                    inventoryModel.eventConfirmDelete.postValue(transaction)
                } else {
                    val error = inventoryModel.app.getString(R.string.cannot_delete_posted_transaction)
                    inventoryModel.setLoading(false)
                    inventoryModel.eventError.postValue(error)
                }
            }
        }
    }
}

/*
 * Assigns each ItemSummary a position based on the statuses of its matching transaction headers.
 * apply walks the list and runs up to five existence queries per item through the hasHeader
 * extension. It writes the result into item.position, changing the items in place and returning
 * the same list.
 */
package app.inventory.coroutines

import androidx.arch.core.util.Function
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.TransactionDaoImpl
import app.data.ui.ItemSummary
import com.peldato.pplus2.inventory.inventory.InventoryViewModel

class TransactionStatusMapper(val viewModel: InventoryViewModel) : Function<List<ItemSummary>, List<ItemSummary>> {
    override fun apply(list: List<ItemSummary>): List<ItemSummary> {
        for (item in list) {
            val dao = viewModel.inventoryDb.transactionHeaderDao() as TransactionDaoImpl
            val label = item.label
            val parentId = item.parentId
            val quantity = item.quantity

            // The first status group that has a matching header decides the position
            item.position = when {
                // The checks run in order, so an item with headers in both status 5 and status 3
                // gets 1. Statuses 1 and 5 map to 1, statuses 2 and 6 map to 2, statuses 3, 7 and
                // 8 map to themselves, and no match gives 0. quantity, label and parentId fill the
                // owner_id, date and cycle_id placeholders in that order.
                dao.hasHeader(
                    "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   status = 1 OR status = 5)AND (   date = ? OR cycle_id = ?)",
                    quantity, label, parentId
                ) -> 1
                dao.hasHeader(
                    "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   status = 2 OR status = 6)AND (   date = ? OR cycle_id = ?)",
                    quantity, label, parentId
                ) -> 2
                dao.hasHeader(
                    "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   status = 3)AND (   date = ? OR cycle_id = ?)",
                    quantity, label, parentId
                ) -> 3
                dao.hasHeader(
                    "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   status = 7)AND (   date = ? OR cycle_id = ?)",
                    quantity, label, parentId
                ) -> 7
                dao.hasHeader(
                    "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   status = 8)AND (   date = ? OR cycle_id = ?)",
                    quantity, label, parentId
                ) -> 8
                else -> 0
            }
        }
        return list
    }
}

// True when the first column of the first row is non-zero
private fun TransactionDaoImpl.hasHeader(sql: String, ownerId: Long, date: String?, cycleId: Long?): Boolean {
    // Each call acquires and releases its own three-argument query. A null date or cycle id is
    // bound as SQL NULL, so that half of the OR can never match.
    val query = RoomSQLiteQuery.acquire(sql, 3)
    query.bindLong(1, ownerId)
    if (date == null) {
        query.bindNull(2)
    } else {
        query.bindString(2, date)
    }
    if (cycleId == null) {
        query.bindNull(3)
    } else {
        query.bindLong(3, cycleId)
    }
    db.assertNotSuspendingTransaction()
    val cursor = DBUtil.query(db, query, false, null)
    try {
        return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
        cursor.close()
        query.release()
    }
}

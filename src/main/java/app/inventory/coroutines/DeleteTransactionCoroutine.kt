/*
 * Deletes every transaction header of one owner that falls on a given date or belongs to a given
 * cycle, along with the detail rows of those headers. The summary's label, parentId and quantity
 * supply the date, cycle and owner. Matching ids are collected first, their details cleared next,
 * and the headers removed last inside one database transaction.
 */
package app.inventory.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.data.dao.TransactionDaoImpl
import app.data.ui.ItemSummary
import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine for deleting a transaction
 */
suspend fun deleteTransaction(
    viewModel: InventoryViewModel,
    transaction: ItemSummary
) {
    // Every query below blocks, so the whole body runs on the IO dispatcher rather than on the
    // caller's thread.
    withContext(Dispatchers.IO) {
        val date = transaction.label
        val cycleId = transaction.parentId
        val ownerId = transaction.quantity

        // IDs for all transactions to delete
        val headerDao = viewModel.inventoryDb.getTransactionHeaderDao() as TransactionDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "SELECT id FROM transaction_headers WHERE owner_id = ? AND (   date = ?    OR cycle_id = ?)",
            3
        )
        query.bindLong(1, ownerId)
        // In SQL a comparison with NULL is never true, so a missing date or cycle simply turns off
        // that branch of the OR.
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
        headerDao.__db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.__db, query, false, null)
        val ids = try {
            // cursor.count sizes the array up front, and each row fills the next slot in order.
            val result = LongArray(cursor.count)
            var index = 0
            while (cursor.moveToNext()) {
                result[index] = cursor.getLong(0)
                index++
            }
            result
        } finally {
            cursor.close()
            query.release()
        }

        // Delete the inventory counts of those transactions
        viewModel.inventoryDb.transactionDetailDao().clearDetails(ids)

        // Delete transaction headers
        val deleteDao = viewModel.inventoryDb.getTransactionHeaderDao() as TransactionDaoImpl
        deleteDao.__db.assertNotSuspendingTransaction()
        val builder = StringBuilder()
        builder.append("DELETE FROM transaction_headers WHERE id IN (")
        // One placeholder per collected id; for example, three ids give "IN (?,?,?)", bound 1 to 3
        // in the loop below.
        StringUtil.appendPlaceholders(builder, ids.size)
        val sql = builder.append(")").toString()
        val statement = deleteDao.__db.compileStatement(sql)
        var argIndex = 1
        for (id in ids) {
            statement.bindLong(argIndex, id)
            argIndex++
        }
        // The delete is committed only when executeUpdateDelete returns without throwing, and
        // endTransaction always runs.
        deleteDao.__db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            deleteDao.__db.setTransactionSuccessful()
        } finally {
            deleteDao.__db.endTransaction()
        }
    }
}

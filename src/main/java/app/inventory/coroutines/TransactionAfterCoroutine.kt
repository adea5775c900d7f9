/*
 * Reports whether the owner has a transaction header later than the given cycle. A header counts
 * if it belongs to an active cycle starting after the given cycle's end date, or if its date is
 * past that cycle's start date. The cycle id is bound to both subqueries, and only the first row
 * is read.
 */
package app.inventory.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.TransactionDaoImpl
import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Coroutine for determining if a more current transaction exists
 */
suspend fun hasTransactionAfter(
    viewModel: InventoryViewModel,
    cycleId: Long,
    ownerId: Long,
) : Boolean {
    val headerDao = viewModel.inventoryDb.getTransactionHeaderDao() as TransactionDaoImpl
    // DATE() drops any time part, so a header dated on the start day itself does not count as
    // later.
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   cycle_id IN (      SELECT id FROM cycles       WHERE is_active = 1       AND start_date > (          SELECT end_date FROM cycles           WHERE id = ?       )   )   OR DATE(`date`) > (       SELECT start_date FROM cycles WHERE id = ?   ))",
        3
    )
    query.bindLong(1, ownerId)
    query.bindLong(2, cycleId)
    query.bindLong(3, cycleId)
    headerDao.__db.assertNotSuspendingTransaction()
    val cursor = DBUtil.query(headerDao.__db, query, false, null)
    val result = try {
        if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
    } finally {
        cursor.close()
        query.release()
    }
    return result
}

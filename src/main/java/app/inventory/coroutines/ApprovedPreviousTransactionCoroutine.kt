/*
 * Checks, for one owner, whether a transaction header with status 7 exists in the active inventory
 * cycle that starts latest before the given cycle's start date. The query is bound by hand, run
 * synchronously on the DAO's database, and cleaned up before returning.
 */
package app.inventory.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.TransactionDaoImpl
import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Coroutine for determining if the transaction of the inventory cycle
 * before the given one was approved.
 */
suspend fun hasApprovedPreviousTransaction(
    viewModel: InventoryViewModel,
    cycleId: Long,
    ownerId: Long,
) : Boolean {
    val headerDao = viewModel.inventoryDb.getTransactionHeaderDao() as TransactionDaoImpl
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM transaction_headers  WHERE owner_id = ?  AND status = 7 AND cycle_id = ( SELECT id FROM cycles        WHERE is_active = 1  AND for_inventory = 1       AND start_date < (           SELECT start_date FROM cycles            WHERE id = ?       ) ORDER BY start_date DESC LIMIT 1   )",
        2
    )
    query.bindLong(1, ownerId)
    query.bindLong(2, cycleId)
    headerDao.__db.assertNotSuspendingTransaction()
    val cursor = DBUtil.query(headerDao.__db, query, false, null)
    val result = try {
        // True only when a row exists and its first column is nonzero; an empty result gives
        // false.
        if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
    } finally {
        cursor.close()
        query.release()
    }
    return result
}

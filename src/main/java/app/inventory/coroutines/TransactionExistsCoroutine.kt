/*
 * Reports whether the owner already has a transaction header tied to the given cycle, either
 * through cycle_id or through a date equal to that cycle's start date. The same cycle id fills the
 * second and third placeholders.
 */
package app.inventory.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.TransactionDaoImpl
import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Coroutine for determining if a transaction exists
 */
suspend fun hasTransaction(
    viewModel: InventoryViewModel,
    cycleId: Long,
    ownerId: Long,
) : Boolean {
    val headerDao = viewModel.inventoryDb.getTransactionHeaderDao() as TransactionDaoImpl
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM transaction_headers WHERE owner_id = ? AND (   cycle_id = ?   OR `date` = (       SELECT start_date FROM cycles WHERE id = ?   ))",
        3
    )
    query.bindLong(1, ownerId)
    query.bindLong(2, cycleId)
    query.bindLong(3, cycleId)
    headerDao.__db.assertNotSuspendingTransaction()
    val cursor = DBUtil.query(headerDao.__db, query, false, null)
    val result = try {
        // True only when a row exists and its first column is nonzero; no match gives false.
        if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
    } finally {
        cursor.close()
        query.release()
    }
    return result
}

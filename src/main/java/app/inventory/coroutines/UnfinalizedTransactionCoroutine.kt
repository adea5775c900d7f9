/*
 * Reports whether the owner has any transaction header with status 1 or 5, whatever its cycle.
 */
package app.inventory.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.TransactionDaoImpl
import com.peldato.pplus2.inventory.inventory.InventoryViewModel

/**
 * Coroutine for determining if a transaction is unfinalized
 */
suspend fun hasUnfinalizedTransaction(
    viewModel: InventoryViewModel,
    ownerId: Long,
) : Boolean {
    val headerDao = viewModel.inventoryDb.getTransactionHeaderDao() as TransactionDaoImpl
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM transaction_headers WHERE owner_id = ? AND (status = 1 OR status = 5)",
        1
    )
    query.bindLong(1, ownerId)
    headerDao.__db.assertNotSuspendingTransaction()
    val cursor = DBUtil.query(headerDao.__db, query, false, null)
    // Only the first row is read. The finally block closes the cursor and releases the query even
    // if reading throws.
    val result = try {
        if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
    } finally {
        cursor.close()
        query.release()
    }
    return result
}

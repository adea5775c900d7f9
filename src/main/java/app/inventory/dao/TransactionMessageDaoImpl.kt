/*
 * Implements OsaSyncRepository over an InventoryModuleDatabase by casting four DAOs to their
 * concrete Room implementations: share of shelf, near expiry, transaction headers and OSA headers.
 * Each DAO gets one write method and one LiveData read. The write runs that DAO's
 * markMessagesReadStatement with ownerId and userId inside a transaction. The read lists unread
 * status rows joined to cycle descriptions, and Room re-runs it whenever the header table or
 * cycles changes. Pairs by table: resetStatus/getLiveStatusA for share of shelf,
 * deleteStatus/getLiveStatusC for near expiry, updateSyncStatus/getLiveStatusB for headers,
 * markSynced/getLiveStatusD for OSA.
 */
package app.inventory.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import app.data.dao.CycleMessageCallable
import app.data.dao.OsaCycleMessageCallable
import app.data.dao.CycleMessageListQuery
import app.data.dao.CycleMessageLoader
import app.data.dao.TransactionDaoImpl
import app.data.dao.TransactionOsaHeaderDaoImpl
import app.data.ui.VoidedTransactionListItem
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl
import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase

class TransactionMessageDaoImpl(
    psmDb: InventoryModuleDatabase,
) : OsaSyncRepository {
    /**
     * Each call fetches its DAO from here again; no DAO is cached in a field.
     */
    private val database = psmDb

    override fun resetStatus(ownerId: Long, userId: Long) {
        // The cast exposes db and the shared prepared statement; a DAO of another implementation
        // would throw ClassCastException.
        val dao = database.getTransactionShareOfShelfHeaderDao() as ShareOfShelfHeaderDao_Impl
        dao.db.assertNotSuspendingTransaction()
        // The statement comes from a shared holder, binding ownerId to parameter 1 and userId to
        // 2. Releasing it in finally returns it for reuse even when the update throws.
        val statement = dao.markMessagesReadStatement.acquire()
        statement.bindLong(1, ownerId)
        statement.bindLong(2, userId)
        dao.db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            // Only a transaction marked successful is committed by endTransaction; if
            // executeUpdateDelete throws, this line is skipped and the change rolls back.
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
            dao.markMessagesReadStatement.release(statement)
        }
    }

    override fun deleteStatus(ownerId: Long, userId: Long) {
        // Same acquire, bind, transaction and release sequence as resetStatus, applied to the
        // near-expiry DAO's statement.
        val dao = database.getTransactionNearExpiryHeaderDao() as TransactionNearExpiryHeaderDaoImpl
        dao.db.assertNotSuspendingTransaction()
        val statement = dao.markMessagesReadStatement.acquire()
        statement.bindLong(1, ownerId)
        statement.bindLong(2, userId)
        dao.db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
            dao.markMessagesReadStatement.release(statement)
        }
    }

    override fun getLiveStatusA(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> {
        val dao = database.getTransactionShareOfShelfHeaderDao() as ShareOfShelfHeaderDao_Impl
        // Keeps unread rows of the owner whose status is 9, 10 or 11 from any user, or 3, 7 or 8
        // only from users other than userId. Example with userId 2: status 7 by user 2 is
        // excluded, status 7 by user 4 is kept, and status 10 by user 2 is kept. The message
        // column is always NULL.
        val query = RoomSQLiteQuery.acquire(
            "SELECT b.description as cycle_description, null as message, a.status as status FROM transaction_share_of_shelf_header a JOIN cycles b ON a.cycle_id = b.id WHERE message_read = 0 AND a.owner_id = ? AND (a.status IN (9,10,11) OR (a.status IN (3, 7, 8) AND a.user_id != ?)) ",
            2
        )
        query.bindLong(1, ownerId)
        query.bindLong(2, userId)
        // The ids are bound once, so this LiveData stays tied to them. The table array decides
        // which writes trigger a requery, and inTransaction is false.
        return dao.db.invalidationTracker.createLiveData(
            arrayOf("transaction_share_of_shelf_header", "cycles"),
            false,
            CycleMessageListQuery(dao, query)
        )
    }

    override fun getLiveStatusB(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> {
        val dao = database.getTransactionHeaderDao() as TransactionDaoImpl
        // The only difference from the other queries is GROUP BY a.cycle_id, which gives at most
        // one row per cycle; status then comes from a single row within each group.
        val query = RoomSQLiteQuery.acquire(
            "SELECT b.description as cycle_description, null as message, a.status as status FROM transaction_headers a JOIN cycles b ON a.cycle_id = b.id WHERE message_read = 0 AND a.owner_id = ? AND (a.status IN (9,10,11) OR (a.status IN (3, 7, 8) AND a.user_id != ?)) GROUP BY a.cycle_id ",
            2
        )
        query.bindLong(1, ownerId)
        query.bindLong(2, userId)
        return dao.db.invalidationTracker.createLiveData(
            arrayOf("transaction_headers", "cycles"),
            false,
            CycleMessageCallable(dao, query)
        )
    }

    override fun updateSyncStatus(ownerId: Long, userId: Long) {
        // Same write pattern as resetStatus, against the transaction header DAO.
        val dao = database.getTransactionHeaderDao() as TransactionDaoImpl
        dao.db.assertNotSuspendingTransaction()
        val statement = dao.markMessagesReadStatement.acquire()
        statement.bindLong(1, ownerId)
        statement.bindLong(2, userId)
        dao.db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
            dao.markMessagesReadStatement.release(statement)
        }
    }

    override fun getLiveStatusC(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> {
        val dao = database.getTransactionNearExpiryHeaderDao() as TransactionNearExpiryHeaderDaoImpl
        // Same filter as getLiveStatusA, against the near-expiry header table.
        val query = RoomSQLiteQuery.acquire(
            "SELECT b.description as cycle_description, null as message, a.status as status FROM transaction_near_expiry_header a JOIN cycles b ON a.cycle_id = b.id WHERE message_read = 0 AND a.owner_id = ? AND (a.status IN (9,10,11) OR (a.status IN (3, 7, 8) AND a.user_id != ?)) ",
            2
        )
        query.bindLong(1, ownerId)
        query.bindLong(2, userId)
        return dao.db.invalidationTracker.createLiveData(
            arrayOf("transaction_near_expiry_header", "cycles"),
            false,
            CycleMessageLoader(dao, query)
        )
    }

    override fun markSynced(ownerId: Long, userId: Long) {
        // Same write pattern as resetStatus, against the OSA header DAO.
        val dao = database.getOsaHeaderDao() as TransactionOsaHeaderDaoImpl
        dao.db.assertNotSuspendingTransaction()
        val statement = dao.markMessagesReadStatement.acquire()
        statement.bindLong(1, ownerId)
        statement.bindLong(2, userId)
        dao.db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
            dao.markMessagesReadStatement.release(statement)
        }
    }

    override fun getLiveStatusD(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> {
        val dao = database.getOsaHeaderDao() as TransactionOsaHeaderDaoImpl
        // The newlines and indentation inside the SQL do not change its meaning; the filter is the
        // same as in getLiveStatusA, but for transaction_osa_header.
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT b.description as cycle_description, null as message, a.status as status FROM transaction_osa_header a \n            JOIN cycles b ON a.cycle_id = b.id \n            WHERE message_read = 0 \n            AND a.owner_id = ? \n            AND (a.status in (9,10,11) \n            OR (a.status IN (3, 7, 8) AND a.user_id != ?)) ",
            2
        )
        query.bindLong(1, ownerId)
        query.bindLong(2, userId)
        return dao.db.invalidationTracker.createLiveData(
            arrayOf("transaction_osa_header", "cycles"),
            false,
            OsaCycleMessageCallable(dao, query)
        )
    }
}

/*
 * Builds observable single-row views of the OSA, near-expiry, share-of-shelf and general
 * transaction headers on the Room database. Each live method casts the database's DAO to its
 * generated implementation to reach the RoomDatabase, prepares a one-parameter SELECT by id, and
 * asks the invalidation tracker for LiveData that reruns the given callable whenever the listed
 * table is invalidated. The label lookup instead delegates to the cycle DAO and returns its result
 * at once.
 */
package app.inventory.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import app.data.dao.ShareOfShelfHeaderQuery
import app.data.dao.SingleRecordCallable
import app.data.dao.TransactionDaoImpl
import app.data.dao.TransactionHeaderQuery
import app.data.dao.TransactionOsaHeaderDaoImpl
import app.data.dao.TransactionOsaHeaderCallable
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl
import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl
import app.inventory.model.InventoryTransaction
import app.inventory.model.TransactionHeader
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

class OsaLiveDataSourceImpl(private val psmDb: InventoryModuleDatabase) : OsaLiveDataSource {
    override fun getTransactionLabel(id: Long): String {
       return psmDb.getCycleDao().getNameById(id)
    }

    override fun getLiveHeader(id: Long): LiveData<TransactionOsaHeader> {
        // The cast is needed to reach __db, and it throws ClassCastException for any other
        // DAO implementation.
        val headerDao = psmDb.getOsaHeaderDao() as TransactionOsaHeaderDaoImpl
        // Room numbers bind arguments from 1, and the count passed to acquire must match the
        // placeholders in the SQL.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header WHERE id = ?", 1)
        query.bindLong(1, id)
        // The table array decides which writes refresh the LiveData, and false means the callable
        // does not run inside a transaction; the query runs only while the LiveData has active
        // observers.
        return headerDao.__db.invalidationTracker.createLiveData(
            arrayOf("transaction_osa_header"), false, TransactionOsaHeaderCallable(headerDao, query)
        )
    }

    override fun getLiveNearExpiryHeader(id: Long): LiveData<TransactionHeader> {
        // Same pattern as above, but this generated class exposes its RoomDatabase as database
        // rather than __db, so each method uses its own DAO's field name.
        val nearExpiryDao = psmDb.getTransactionNearExpiryHeaderDao() as TransactionNearExpiryHeaderDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE id = ?", 1)
        query.bindLong(1, id)
        return nearExpiryDao.database.invalidationTracker.createLiveData(
            arrayOf("transaction_near_expiry_header"), false, TransactionHeaderQuery(nearExpiryDao, query)
        )
    }

    override fun getLiveShareOfShelfHeader(id: Long): LiveData<ShareOfShelfTransactionHeader> {
        val shareOfShelfDao = psmDb.getTransactionShareOfShelfHeaderDao() as ShareOfShelfHeaderDao_Impl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_share_of_shelf_header WHERE id = ? ", 1)
        query.bindLong(1, id)
        return shareOfShelfDao.__db.invalidationTracker.createLiveData(
            arrayOf("transaction_share_of_shelf_header"), false, ShareOfShelfHeaderQuery(shareOfShelfDao, query)
        )
    }

    override fun getLiveTransactionHeader(id: Long): LiveData<InventoryTransaction> {
        val transactionDao = psmDb.getTransactionHeaderDao() as TransactionDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE id = ?", 1)
        query.bindLong(1, id)
        return transactionDao.db.invalidationTracker.createLiveData(
            arrayOf("transaction_headers"), false, SingleRecordCallable(transactionDao, query)
        )
    }
}

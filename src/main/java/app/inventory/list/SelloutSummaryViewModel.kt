/*
 * Publishes per-day sales totals for one owner and transaction type by joining sellout headers to
 * their details and summing total_price per local calendar day. A change to either filter triggers
 * refresh, which replaces the query source feeding resultList.
 */
package app.inventory.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery
import app.data.dao.PriceHistoryCallable
import app.data.dao.SelloutTransactionDaoImpl
import app.data.ui.TransactionSelloutDaily
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase

class SelloutSummaryViewModel(context: Context) {
    private val database = InventoryModuleDatabase.getInstance(context)
    private var currentSource: LiveData<List<TransactionSelloutDaily>>? = null

    val resultList = MediatorLiveData<List<TransactionSelloutDaily>>()

    val txnTypeFilter = MutableLiveData<Int?>()
    val ownerIdFilter = MutableLiveData<Long?>()

    init {
        resultList.addSource(txnTypeFilter) { refresh() }
        resultList.addSource(ownerIdFilter) { refresh() }
    }

    private fun refresh() {
        currentSource?.let { resultList.removeSource(it) }
        val dao = database.getSelloutHeaderDao()
        val ownerId = ownerIdFilter.getValue() ?: -1L
        // Unset filters fall back to owner -1 and transaction type 1.
        val txnTypeId = txnTypeFilter.getValue() ?: 1
        val daoImpl = dao as SelloutTransactionDaoImpl
        // Groups by local date, so two headers on the same day whose details total 10 and 15
        // produce one row with current_price 25; date is the local datetime of one header in that
        // group.
        val query = RoomSQLiteQuery.acquire(
            "\n            SELECT \n            Datetime(header.device_created_datetime, 'localtime') as date, \n            SUM(detail.total_price) AS current_price \n            FROM transaction_sellout_header header \n            JOIN transaction_sellout_detail detail\n            ON header.id = detail.header_id\n            WHERE header.txn_type_id = ?\n            AND header.owner_id = ?\n            GROUP BY Date(header.device_created_datetime, 'localtime')\n            ",
            2
        )
        query.bindLong(1, txnTypeId.toLong())
        query.bindLong(2, ownerId)
        // Both joined tables are listed so an edit to either reruns the sum.
        val source: LiveData<List<TransactionSelloutDaily>> = daoImpl.db.invalidationTracker.createLiveData(
            arrayOf("transaction_sellout_header", "transaction_sellout_detail"),
            false,
            PriceHistoryCallable(daoImpl, query)
        )
        currentSource = source
        resultList.addSource(source) { resultList.value = it }
    }
}

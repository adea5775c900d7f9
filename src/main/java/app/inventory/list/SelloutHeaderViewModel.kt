/*
 * Keeps resultList showing the sellout headers that match four filters: transaction type, local
 * creation date, owner id and a keyword searched in txn_code and modified_by. Any filter change
 * calls refresh, which swaps in a new query LiveData and maps its rows through SelloutListMapper
 * before publishing them.
 */
package app.inventory.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.room.RoomSQLiteQuery
import app.data.dao.SelloutHeaderCallable
import app.data.dao.SelloutListMapper
import app.data.dao.SelloutTransactionDaoImpl
import app.data.ui.TransactionSelloutListItem
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase

class SelloutHeaderViewModel(context: Context) {
    val database = InventoryModuleDatabase.getInstance(context)
    private var currentSource: LiveData<List<TransactionSelloutListItem>>? = null

    val resultList = MediatorLiveData<List<TransactionSelloutListItem>>()

    val keywordFilter = MutableLiveData<String?>()
    val txnTypeFilter = MutableLiveData<Int?>()
    val dateFilter = MutableLiveData<String?>()
    val ownerIdFilter = MutableLiveData<Long?>()

    /**
     * A filter with no value yet emits nothing, so refresh first runs when a filter is first set;
     * setting all four runs it four times, each replacing the last source.
     */
    init {
        resultList.addSource(ownerIdFilter) { refresh() }
        resultList.addSource(keywordFilter) { refresh() }
        resultList.addSource(txnTypeFilter) { refresh() }
        resultList.addSource(dateFilter) { refresh() }
    }

    private fun refresh() {
        // Drop the old query first so only the newest filter combination reaches resultList.
        currentSource?.let { resultList.removeSource(it) }
        val dao = database.getSelloutHeaderDao()
        val ownerId = ownerIdFilter.getValue() ?: -1L
        // An empty date makes SQLite's DATE(?) null, so the equality never holds and the list
        // comes back empty.
        val date = dateFilter.getValue() ?: ""
        val txnTypeId = txnTypeFilter.getValue() ?: 1
        // Example: keyword INV becomes %INV%, matching any txn_code or modified_by containing INV;
        // a null keyword gives %%, which matches any non-null value.
        val keyword = keywordFilter.getValue()?.let { s -> "%$s%" } ?: "%%" // SQL %{KEYWORD}%
        val daoImpl = dao as SelloutTransactionDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "\n            SELECT *,\n            Datetime(device_created_datetime, 'localtime') AS device_created_datetime \n            FROM transaction_sellout_header \n            WHERE txn_type_id = ?\n            AND DATE(device_created_datetime, 'localtime') = DATE(?)\n            AND owner_id = ?\n            AND (txn_code LIKE ? \n            OR modified_by LIKE ?) \n            ",
            5
        )
        // Bind order follows the placeholders: type, date, owner, then the keyword twice for the
        // two LIKE tests.
        query.bindLong(1, txnTypeId.toLong())
        query.bindString(2, date)
        query.bindLong(3, ownerId)
        query.bindString(4, keyword)
        query.bindString(5, keyword)
        // Reruns whenever transaction_sellout_header changes and passes each result through
        // SelloutListMapper.
        val source: LiveData<List<TransactionSelloutListItem>> = Transformations.map(
            daoImpl.db.invalidationTracker.createLiveData(
                arrayOf("transaction_sellout_header"),
                false,
                SelloutHeaderCallable(daoImpl, query)
            ),
            SelloutListMapper<Any, Any>(dao)
        )
        currentSource = source
        resultList.addSource(source) { resultList.value = it }
    }
}

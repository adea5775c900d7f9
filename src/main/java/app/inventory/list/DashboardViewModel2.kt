/*
 * Builds the dashboard's four database-backed streams for one owner: the current month's daily
 * sellout rows, two sellout detail lists from observeByHeaderId with second argument 1 and 2, and
 * the current month's target. Only dailySelloutResult observes ownerIdFilter, so each owner change
 * tears down the previous queries and creates fresh ones, but only while dailySelloutResult has an
 * active observer. The daily and target sources write into their results through DailyListObserver
 * and TargetObserver.
 */
package app.inventory.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery
import app.data.dao.SelloutDailyCallable
import app.data.dao.SelloutTransactionDao as SelloutDailyDaoImpl
import app.data.dao.SelloutTargetLoader as SelloutTargetCallable
import app.data.dao.SelloutTargetDao as SelloutTargetDaoImpl
import app.inventory.model.DailySellout
import app.inventory.model.SelloutDetail
import app.inventory.model.SelloutTarget
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import unnamed.ListObserver

class DashboardViewModel2(context: Context) {
    private val database = InventoryModuleDatabase.getInstance(context)

    /**
     * Current query sources, kept so the next owner change can detach them before attaching
     * replacements; null until ownerIdFilter first emits.
     */
    private var dailySelloutSource: LiveData<List<DailySellout>>? = null
    private var summarySource1: LiveData<List<SelloutDetail>>? = null
    private var summarySource2: LiveData<List<SelloutDetail>>? = null
    private var targetSource: LiveData<SelloutTarget>? = null
    val dailySelloutResult = MediatorLiveData<List<DailySellout>>()
    val summaryResult1 = MediatorLiveData<List<SelloutDetail>>()
    val summaryResult2 = MediatorLiveData<List<SelloutDetail>>()
    val targetResult = MediatorLiveData<SelloutTarget>()

    /**
     * Setting this rebuilds every query; a null value is bound as -1.
     */
    val ownerIdFilter = MutableLiveData<Long?>()

    init {
        // Rebuild every source whenever the owner id changes
        dailySelloutResult.addSource(ownerIdFilter) {
            // Detach the previous owner's sources first, otherwise they would keep pushing stale
            // rows into the results alongside the new ones.
            dailySelloutSource?.let { dailySelloutResult.removeSource(it) }
            summarySource1?.let { summaryResult1.removeSource(it) }
            summarySource2?.let { summaryResult2.removeSource(it)  }
            targetSource?.let { targetResult.removeSource(it) }

            val dailyDao = database.getSelloutTransactionDailyDao() as SelloutDailyDaoImpl
            // Matches rows whose transaction_date falls in the current year and month as SQLite's
            // date('now') reports them, which is UTC; the 1 is the number of bind arguments.
            val dailyQuery = RoomSQLiteQuery.acquire(
                "\n            SELECT *  \n            FROM sellout_transaction_daily \n            WHERE strftime('%Y', transaction_date) = strftime('%Y',date('now')) \n            AND  strftime('%m', transaction_date) = strftime('%m',date('now'))\n            AND owner_id = ?\n            ",
                1
            )
            // Bind indexes are 1-based, so 1 fills the single owner_id placeholder.
            dailyQuery.bindLong(1, getOwnerId())
            // The returned LiveData reruns the callable whenever sellout_transaction_daily is
            // invalidated; false means the query is not run inside a transaction.
            dailySelloutSource = dailyDao.database.invalidationTracker.createLiveData(
                arrayOf("sellout_transaction_daily"),
                false,
                SelloutDailyCallable(dailyDao, dailyQuery)
            )
            summarySource1 = database.getSelloutDetailDao().observeByHeaderId(getOwnerId(),1)
            summarySource2 = database.getSelloutDetailDao().observeByHeaderId(getOwnerId(),2)
            val targetDao = database.getStockCountDetailDao() as SelloutTargetDaoImpl
            // Same current-month test, applied to the target's year and month columns.
            val targetQuery = RoomSQLiteQuery.acquire(
                "\n            SELECT *  \n            FROM sellout_target \n            WHERE year = strftime('%Y',date('now')) \n            AND  month = strftime('%m',date('now'))\n            AND owner_id = ?\n            ",
                1
            )
            targetQuery.bindLong(1, getOwnerId())
            targetSource = targetDao.db.invalidationTracker.createLiveData(
                arrayOf("sellout_target"),
                false,
                SelloutTargetCallable(targetDao, targetQuery)
            )

            // These sources only start querying once their result has an active observer, because
            // MediatorLiveData observes its sources only while active.
            dailySelloutResult.addSource(dailySelloutSource!!, DailyListObserver(this))
            summaryResult1.addSource(summarySource1!!, ListObserver<Any>(this, 0))
            summaryResult2.addSource(summarySource2!!, ListObserver<Any>(this, 1))
            targetResult.addSource(targetSource!!, TargetObserver(this))
        }
    }

    /**
     * A null or never-set ownerIdFilter yields -1, which is what gets bound into each query.
     */
    private fun getOwnerId(): Long {
        return ownerIdFilter.value ?: -1
    }
}

/*
 * Reads and finalizes a customer's attendance activities through DAOs of the shared database.
 * loadActivities merges flag-1 events with flag-0 events whose transactionStatus is 1 and which
 * are not already listed. finalizeActivities takes that merged list and handles each activity that
 * has a transaction id. It marks the activity finalized and calls deleteRange with the id and the
 * stored timestamp.
 */
package app.data.datasource

import app.attendance.dao.EventDao
import app.attendance.dao.EntryDao
import app.attendance.dao.PreferenceDao
import app.attendance.model.AttendanceActivity
import app.attendance.model.Timestamp
import app.cache.CacheRoot
import app.mapper.ItemMapper
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import java.util.Date

internal class AttendanceActivityCache(db: PplusDb, val adapter: ItemMapper) : CacheRoot {
    val activityDao: EventDao = db.eventDao()
    private val transactionLogDao: PreferenceDao = db.preferenceDao()
    private val transactionDao: EntryDao = db.entryDao()

    override suspend fun finalizeActivities(customerId: Long, currentTime: Timestamp) {
        val activities = loadActivities(customerId, null)
        // The timestamp is read once before the loop, so every transaction is handled with the
        // same value.
        val submitTime = transactionLogDao.readTimestamp("txn_form_transaction")
        for (activity in activities) {
            val txnId = activity.transactionId
            // Activities without a transaction id are left untouched.
            if (txnId != null) {
                activityDao.markAsFinalized(txnId.toLong())
                transactionDao.deleteRange(txnId.toLong(), submitTime)
            }
        }
    }

    suspend fun loadActivities(customerId: Long, cutoff: Long?): List<AttendanceActivity> {
        // The !! throws if the DAO returns null. Flag-1 rows come first in the result.
        val activities = activityDao.listEventsPage(customerId, cutoff, 1)!!.toMutableList()
        val unfinalized = activityDao.listEventsPage(customerId, cutoff, 0)!!.filter { it.transactionStatus == 1 }.toMutableList()
        // Duplicates are matched by activityId. An activity found in both lists keeps only its
        // flag-1 row.
        unfinalized.removeAll { pending ->
            activities.any { it.activityId == pending.activityId }
        }
        // Pending rows kept here are returned with status 0. For example, an activity with status
        // 1 that appears only in the flag-0 list is reported with status 0.
        unfinalized.onEach { it.transactionStatus = 0 }
        activities.addAll(unfinalized)
        return activities.map { adapter.map(it) }
    }

    /**
     * Only the day is kept. A date at 14:30 on some day formats to that day's yyyy-MM-dd string.
     */
    fun getLastSync(dateCode: Date): String {
        return AppUtils.formatDate(dateCode, "yyyy-MM-dd")
    }

    /** The activity DAO, as the use cases read it. */
    val dao: EventDao get() = activityDao

    /** A date as the activity queries compare it (yyyy-MM-dd). */
    fun formatDate(date: Date): String = getLastSync(date)
}

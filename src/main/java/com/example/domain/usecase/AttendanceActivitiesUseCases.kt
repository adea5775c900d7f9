/*
 * Builds, for one store, the activities still open for each frequency. `execute` walks the
 * frequencies from the repository and maps each frequency code to the period around today. It
 * loads that frequency's activity items and hands them to `filter` with the period's bounds.
 * `filter` drops items that already carry a transaction, that have an activity today, or that were
 * answered with their final status in the period. It keeps the items done in the period but marks
 * them not pending. Frequencies left with no activities are dropped, and the queries assert that
 * no suspending Room transaction is open.
 */
package com.example.domain.usecase

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.util.helpers.endOfDay
import app.util.helpers.endOfMonth
import app.util.helpers.endOfQuarter
import app.util.helpers.endOfTime
import app.util.helpers.endOfWeek
import app.util.helpers.endOfYear
import app.util.helpers.startOfDay
import app.util.helpers.startOfMonth
import app.util.helpers.startOfQuarter
import app.util.helpers.startOfTime
import app.util.helpers.startOfWeek
import app.util.helpers.startOfYear
import app.data.datasource.AttendanceActivityCache
import app.attendance.dao.AttendanceActivityDao as AttendanceActivityDao_Impl
import app.repository.ActivityItemRepository
import app.repository.FrequencyRepository
import app.repository.ThreadCacheHolder as SettingRepository
import app.attendance.model.AttendanceActivity
import app.attendance.model.Frequency
import app.port.TimeProvider
import java.util.Date

class GetStoreActivitiesToAddUseCase(
    private val activityRepository: ActivityItemRepository,
    private val frequencyRepository: FrequencyRepository,
    private val settingRepository: SettingRepository,
    private val timeProvider: TimeProvider
) {
    /**
     * Result order follows the order of `getFrequencies()`. An unknown frequency code yields an
     * empty list, so that frequency never appears in the result.
     */
    suspend fun execute(storeId: Long): List<Pair<Frequency, List<AttendanceActivity>>> {
        val currentTime = timeProvider.getCurrentTime()
        val today = currentTime.today
        // The stored start-of-week setting, or "Monday" if unset, is used only for the WEEKLY
        // period bounds.
        val startOfTheWeek = settingRepository.get("START_OF_THE_WEEK", "Monday")
        val result = mutableListOf<Pair<Frequency, List<AttendanceActivity>>>()
        frequencyRepository.getFrequencies().forEach { frequency ->
            val activities = when (frequency.frequencyCode) {
                "ONETIME" -> { filter(activityRepository.getActivityItems(storeId, today, frequency.frequencyId), storeId, startOfTime(today), endOfTime(today)) }
                "DAILY" -> { filter(activityRepository.getActivityItems(storeId, today, frequency.frequencyId), storeId, startOfDay(today), endOfDay(today)) }
                "WEEKLY" -> { filter(activityRepository.getActivityItems(storeId, today, frequency.frequencyId), storeId, startOfWeek(today, startOfTheWeek), endOfWeek(today, startOfTheWeek)) }
                "MONTHLY" -> { filter(activityRepository.getActivityItems(storeId, today, frequency.frequencyId), storeId, startOfMonth(today), endOfMonth(today)) }
                "QUARTERLY" -> { filter(activityRepository.getActivityItems(storeId, today, frequency.frequencyId), storeId, startOfQuarter(today), endOfQuarter(today)) }
                "YEARLY" -> { filter(activityRepository.getActivityItems(storeId, today, frequency.frequencyId), storeId, startOfYear(today), endOfYear(today)) }
                else -> listOf()
            }
            // Every frequency is added here, even with no activities; the empty ones are removed
            // only at the return.
            result.add(Pair(frequency, activities))
        }
        return result.filter { it.second.isNotEmpty() }
    }

    /**
     * Keeps the input order and changes `isPending` on the items it keeps. The period bounds
     * affect only the two SQL checks, while the same-day check always uses today.
     */
    private suspend fun filter(list: List<AttendanceActivity>, storeId: Long, startDate: Date, endDate: Date)
            : List<AttendanceActivity> {
        val res = mutableListOf<AttendanceActivity>()
        val today = timeProvider.getCurrentTime().today
        list.forEach { item ->
            if (item.transactionId != null) return@forEach
            // This check uses today's date, not the period bounds.
            if (activityRepository.hasActivityOnDate(item.activityId, storeId, today)) return@forEach

            // Skip activities already answered with their final status within the period
            val finalStatusDataSource = activityRepository.localDataSource as AttendanceActivityCache
            val finalStatusDao = finalStatusDataSource.dao
            // Bounds become strings so that SQLite `DATE()` compares them by calendar day, with
            // both ends inclusive.
            val finalStatusStart = finalStatusDataSource.formatDate(startDate)
            val finalStatusEnd = finalStatusDataSource.formatDate(endDate)
            val finalStatusDaoImpl = finalStatusDao as AttendanceActivityDao_Impl
            // There are four placeholders. A row matches when the activity is the given id with
            // status 1, its answer equals its non-null final status, and the attendance is in this
            // store with a date inside the period.
            val finalStatusQuery = RoomSQLiteQuery.acquire(
                "\n        SELECT * FROM txn_activity_item txn_act \n\t\tJOIN app_activity act \n\t\t\tON txn_act.activity_id = act.id\n\t\t\tAND act.id = ?\n\t\t\tAND act.status = 1 \n\t\t\tAND act.single_select_final_status IS NOT NULL\n\t\t\tAND txn_act.single_select_answer = act.single_select_final_status\n\t\tJOIN txn_attendance_in att\n\t\t\tON txn_act.attendance_in_id = att.id\n\t\t\tAND att.store_id = ?\n\t\t\tAND DATE(att.created_date) BETWEEN DATE(?) AND DATE(?)\n    ",
                4
            )
            // Bind order must follow the placeholders: activity id, store id, start, end.
            finalStatusQuery.bindLong(1, item.activityId)
            finalStatusQuery.bindLong(2, storeId)
            finalStatusQuery.bindString(3, finalStatusStart)
            finalStatusQuery.bindString(4, finalStatusEnd)
            // Throws if the call happens inside a suspending Room transaction.
            finalStatusDaoImpl.db.assertNotSuspendingTransaction()
            val finalStatusCursor = DBUtil.query(finalStatusDaoImpl.db, finalStatusQuery, false, null)
            val doneWithFinalStatus = try {
                // The check is true only when a first row exists and its first column reads as a
                // non-zero int.
                finalStatusCursor.moveToFirst() && finalStatusCursor.getInt(0) != 0
            } finally {
                // Closing and releasing happen in `finally`, so the cursor and the pooled query
                // are freed even if reading throws.
                finalStatusCursor.close()
                finalStatusQuery.release()
            }
            if (doneWithFinalStatus) return@forEach

            // Look for any transaction of the activity within the period or on its boundary dates
            val periodDataSource = activityRepository.localDataSource as AttendanceActivityCache
            val periodDao = periodDataSource.dao
            val periodStart = periodDataSource.formatDate(startDate)
            val periodEnd = periodDataSource.formatDate(endDate)
            val periodDaoImpl = periodDao as AttendanceActivityDao_Impl
            // There are six placeholders. Start and end are bound twice, because the extra
            // equality checks repeat the boundary dates.
            val periodQuery = RoomSQLiteQuery.acquire(
                "\n        SELECT activity_txn.* FROM txn_activity_item activity_txn\n        JOIN app_activity activity \n            ON activity.id = activity_txn.activity_id\n        JOIN txn_attendance_in att \n            ON activity_txn.attendance_in_id = att.id\n            AND att.store_id = ?\n        WHERE activity_txn.activity_id = ?\n        AND (\n            DATE(att.created_date) BETWEEN DATE(?) AND DATE(?) \n            OR DATE(att.created_date) = DATE(?) \n            OR DATE(att.created_date) = DATE(?) \n        )\n        ORDER BY activity.`order`\n    ",
                6
            )
            // This query binds the store id before the activity id, the reverse of the first
            // query.
            periodQuery.bindLong(1, storeId)
            periodQuery.bindLong(2, item.activityId)
            periodQuery.bindString(3, periodStart)
            periodQuery.bindString(4, periodEnd)
            periodQuery.bindString(5, periodStart)
            periodQuery.bindString(6, periodEnd)
            periodDaoImpl.db.assertNotSuspendingTransaction()
            val periodCursor = DBUtil.query(periodDaoImpl.db, periodQuery, false, null)
            val doneInPeriod = try {
                periodCursor.moveToFirst() && periodCursor.getInt(0) != 0
            } finally {
                periodCursor.close()
                periodQuery.release()
            }
            // Activities already done in the period stay listed, but no longer pending
            if (doneInPeriod) item.isPending = false
            // Every item that passed the three skips is added, whether or not it is still pending.
            res.add(item)
        }
        return res
    }
}

/*
 * Answers activity lookups for attendance records by casting the injected CacheRoot to
 * AttendanceActivityCache and using its date formatter, DAO, database handle and adapter.
 * getActivityItems wraps one DAO lookup in a transaction and maps the rows to models. The three
 * has-methods build raw Room queries, bind ids and formatted dates in placeholder order, and read
 * the first column of the first row. Each cursor is closed and each query released in a finally
 * block. If the cache is any other CacheRoot implementation, every method except the property
 * getter fails with ClassCastException.
 */
package app.repository

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.datasource.AttendanceActivityCache
import app.attendance.dao.AttendanceActivityDao as AttendanceActivityDaoImpl
import app.cache.CacheRoot
import app.attendance.model.AttendanceActivity
import java.util.Date

class ActivityItemRepository(
    val cache: CacheRoot
) {
    /**
     * Returns the same instance as cache.
     */
    val localDataSource: CacheRoot get() = cache

    suspend fun getActivityItems(
        storeId: Long,
        date: Date,
        attendanceId: Long?,
    ): List<AttendanceActivity> {
        // Smart-casts cache for the rest of the method.
        cache as AttendanceActivityCache
        val formattedDate = cache.formatDate(date)
        val activityDao = cache.activityDao as AttendanceActivityDaoImpl
        // The lookup runs inside a single database transaction
        activityDao.db.beginTransaction()
        // The transaction is marked successful only when the lookup returns. endTransaction in
        // finally always closes it, so an exception rolls it back and propagates.
        val activities = try {
            val result = AttendanceActivityDaoImpl.getActivitiesForStore(activityDao, storeId, formattedDate, attendanceId)
            activityDao.db.setTransactionSuccessful()
            result
        } finally {
            activityDao.db.endTransaction()
        }
        // Rows are mapped to models after the transaction has ended.
        return activities.map { activityStore -> cache.adapter.map(activityStore) }
    }

    suspend fun getActivityItemsForAttendance(
        attendanceId: Long,
        activityId: Long?
    ): List<AttendanceActivity> {
        cache as AttendanceActivityCache
        return cache.loadActivities(attendanceId, activityId)
    }

    /**
     * True when another attendance at the same store as attendanceId holds an item for activityId.
     * That activity must have status 1, and the item's answer must equal the activity's non-null
     * final status. The attendance must also have been created between the two dates, inclusive,
     * by calendar day.
     */
    suspend fun hasActivityInStoreBetween(attendanceId: Long, activityId: Long, fromDate: Date, toDate: Date) : Boolean {
        cache as AttendanceActivityCache
        val formattedFromDate = cache.formatDate(fromDate)
        val formattedToDate = cache.formatDate(toDate)
        val activityDao = cache.activityDao as AttendanceActivityDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT * FROM txn_activity_item txn_act \n\t\tJOIN app_activity act \n\t\t\tON txn_act.activity_id = act.id\n\t\t\tAND act.id = ?\n\t\t\tAND act.status = 1 \n\t\t\tAND act.single_select_final_status IS NOT NULL\n\t\t\tAND txn_act.single_select_answer = act.single_select_final_status\n        JOIN txn_attendance_in att_cur\n            ON att_cur.id = ?\n        JOIN txn_attendance_in att\n            ON att.store_id = att_cur.store_id\n\t\t\tAND att.id != ?\n            AND att.id = txn_act.attendance_in_id\n\t\t\tAND DATE(att.created_date) BETWEEN DATE(?) AND DATE(?)\n    ",
            5
        )
        // attendanceId fills two placeholders: one selects the current attendance, the other
        // excludes it from the matches.
        query.bindLong(1, activityId)
        query.bindLong(2, attendanceId)
        query.bindLong(3, attendanceId)
        query.bindString(4, formattedFromDate)
        query.bindString(5, formattedToDate)
        // Room guard against running this blocking query inside a suspending transaction on the
        // wrong thread.
        activityDao.db.assertNotSuspendingTransaction()
        // The query runs synchronously on the calling thread with no cancellation signal.
        val cursor = DBUtil.query(activityDao.db, query, false, null)
        // A non-zero first column of the first row means a match exists
        return try {
            // An empty result makes moveToFirst false, so the method returns false.
            cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Unlike the other checks, it takes the store id directly and does not exclude any attendance.
     * It also ignores the activity's status and answer, matching only the calendar day of
     * creation.
     */
    suspend fun hasActivityOnDate(activityId: Long, storeId: Long, onDate: Date) : Boolean {
        cache as AttendanceActivityCache
        val formattedOnDate = cache.formatDate(onDate)
        val activityDao = cache.activityDao as AttendanceActivityDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT activity_txn.* FROM txn_activity_item activity_txn\n        JOIN app_activity activity \n            ON activity.id = activity_txn.activity_id\n        JOIN txn_attendance_in att \n            ON activity_txn.attendance_in_id = att.id\n            AND att.store_id = ?\n        WHERE activity.id = ?\n        AND DATE(att.created_date) = DATE(?)\n        \n    ",
            3
        )
        query.bindLong(1, storeId)
        query.bindLong(2, activityId)
        query.bindString(3, formattedOnDate)
        activityDao.db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(activityDao.db, query, false, null)
        return try {
            cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Matches other attendances at the same store as attendanceId on dates in the range. The two
     * equality clauses also match either endpoint when fromDate is after toDate, because BETWEEN
     * then matches nothing.
     */
    suspend fun hasActivityAroundDates(
        attendanceId: Long,
        activityId: Long,
        fromDate: Date,
        toDate: Date
    ) : Boolean {
        cache as AttendanceActivityCache
        val formattedFromDate = cache.formatDate(fromDate)
        val formattedToDate = cache.formatDate(toDate)
        val activityDao = cache.activityDao as AttendanceActivityDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT activity_txn.* FROM txn_activity_item activity_txn\n        JOIN app_activity activity ON activity.id = activity_txn.activity_id\n        JOIN txn_attendance_in att ON activity_txn.attendance_in_id = att.id\n        JOIN txn_attendance_in att_curr ON att_curr.id = ?\n        WHERE activity_txn.activity_id = ?\n        AND att.store_id = att_curr.store_id\n        AND att.id != att_curr.id\n        AND (\n            DATE(att.created_date) BETWEEN DATE(?) AND DATE(?) \n            OR DATE(att.created_date) = DATE(?) \n            OR DATE(att.created_date) = DATE(?) \n        )\n        ORDER BY activity.`order`\n    ",
            6
        )
        // Placeholders 5 and 6 repeat the from and to dates for the endpoint equality checks.
        query.bindLong(1, attendanceId)
        query.bindLong(2, activityId)
        query.bindString(3, formattedFromDate)
        query.bindString(4, formattedToDate)
        query.bindString(5, formattedFromDate)
        query.bindString(6, formattedToDate)
        activityDao.db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(activityDao.db, query, false, null)
        return try {
            // The result depends on the first row as sorted by the activity order column, since
            // only that row's first column is read.
            cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }
}

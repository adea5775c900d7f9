/*
 * Downloads day-off schedules in pages of 3000 and caches them. Before each request, fetchPage
 * runs a raw query on the dayoff DAO's database for the stored row with the greatest date. It
 * sends that date as an extra argument, so the request depends on what earlier pages have already
 * stored. saveResponse inserts the returned schedules in one transaction. Because saveResponse
 * changes the table that fetchPage reads, the value sent can differ between pages.
 */
package app.sync.cache

import android.content.Context
import app.sync.services.ApiProvider
import app.sync.download.base.PagedSyncTask
import app.attendance.dao.DayoffDaoImpl
import app.attendance.entry.UserSchedule
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse

class HistoricalDayoffSyncTask(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int,
    page: Int
) : PagedSyncTask<GetResponse<UserSchedule>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess,
    page
) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<UserSchedule>> {
        // Reads the most recent stored day off; its date is sent along, or "" when none is stored
        val dayoffDao = db.dayoffDao() as DayoffDaoImpl
        // The query takes no bind arguments, hence the argument count of 0, and returns at most
        // one row.
        val query = androidx.room.RoomSQLiteQuery.acquire(
            "\n        SELECT * FROM app_historical_dayoff\n        ORDER BY `date` DESC\n        LIMIT 1\n    ",
            0
        )
        dayoffDao.database.assertNotSuspendingTransaction()
        var historicalDayoff: UserSchedule? = null
        // The cursor and the acquired query must both be released, which the finally block below
        // does even when reading fails.
        val cursor = androidx.room.util.DBUtil.query(dayoffDao.database, query, false, null)
        try {
            // Each index lookup throws if the column is missing from the table, and the finally
            // block still closes the cursor.
            val idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val dateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date")
            val userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "user_id")
            val currentDayoffIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "current_dayoff")
            val statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status")
            val isRegularIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_regular")
            // An empty table leaves historicalDayoff null, which later makes the request send an
            // empty string.
            if (cursor.moveToFirst()) {
                val row = UserSchedule()
                row.id = cursor.getLong(idIndex)
                row.date = cursor.getString(dateIndex)
                row.userId = cursor.getLong(userIdIndex)
                row.currentDayoff = cursor.getString(currentDayoffIndex)
                row.status = cursor.getInt(statusIndex)
                row.isRegular = cursor.getInt(isRegularIndex)
                historicalDayoff = row
            }
        } finally {
            cursor.close()
            // Returns the acquired query object so it can be reused by later acquire calls.
            query.release()
        }
        // For example, with one stored row dated "d", since is "d"; with no rows it is "".
        val since: String = if (historicalDayoff != null) historicalDayoff.date else ""

        return ApiProvider.getInstance(context).service
            .fetchHistoricalDayoffs(
                authToken,
                version,
                sponsoredAccess,
                3000,
                page,
                since
            )
    }

    override fun saveResponse(response: GetResponse<UserSchedule>?) {
        // A null response or null data list skips the transaction entirely.
        val items = response?.data ?: return

        // Insert all rows in a single transaction
        val dayoffDao = db.dayoffDao() as DayoffDaoImpl
        dayoffDao.database.assertNotSuspendingTransaction()
        dayoffDao.database.beginTransaction()
        try {
            // All items of the page go through the DAO's insertion adapter in one call, so a
            // failure rolls back the whole page.
            dayoffDao.__insertionAdapterOfUserSchedule.insert(items)
            dayoffDao.database.setTransactionSuccessful()
        } finally {
            // Because this is in finally, it is reached even when the insert or setTransactionSuccessful() throws.
            dayoffDao.database.endTransaction()
        }
    }
}

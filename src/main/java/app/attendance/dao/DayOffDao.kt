/*
 * Reads and writes day-off data in Room: change requests in dayoff_changes_requests, labels in
 * app_days and weekday rules in app_historical_dayoff. Most methods are queries that Room
 * generates. The non-abstract getters only forward to them under other names, so changing a query
 * changes what its getter returns. findNextDayOffs is built by hand: it binds one date to seven
 * placeholders, runs the SQL through the RoomDatabase given to the constructor, and reads at most
 * one row.
 */
package app.attendance.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.attendance.entry.DayoffChangeRequest

/**
 * Room generates the concrete subclass and supplies db; only findNextDayOffs uses it directly.
 */
@Dao
abstract class DayOffDao(private val db: RoomDatabase) {
    /**
     * Dates of requests whose status is not 0, newest first; TimetableDao.isDayOff uses the same
     * status filter.
     */
    @Query("SELECT date FROM dayoff_changes_requests WHERE status != 0 ORDER BY date DESC")
    abstract fun listDayOffs(): List<String>

    /** The current day-offs (listDayOffs), as the day-off change screens read them. */
    fun getCurrentDayoffs(): List<String> = listDayOffs()

    /** Current day-offs of the unsent and pending requests (listHistoricalDayOffs). */
    fun getPendingDayoffs(): List<String> = listHistoricalDayOffs()

    /** Proposed day-offs of the unsent and pending requests (listAllDates). */
    fun getPendingProposedDayoffs(): List<String> = listAllDates()

    /** The latest proposed day-off (getCurrentLabel). */
    fun getLatestApprovedDayoff(): String? = getCurrentLabel()

    /** The next request id (nextRequestId); the change screens pass it as the new request's id. */
    fun getNextRequestId(): Long = nextRequestId()

    /** The id of the current day-off [dayoff] (findDayOffId). */
    fun getDayoffId(dayoff: String): Long = findDayOffId(dayoff)

    /**
     * With Room's default conflict strategy a key clash aborts and throws, unlike insertDayOffs,
     * which skips clashing rows.
     */
    @Insert
    abstract fun insertDayOff(create: DayoffChangeRequest)

    /**
     * Every request date, oldest first, whatever its status.
     */
    @Query("SELECT date FROM dayoff_changes_requests ORDER BY date ASC")
    abstract fun listAllDates(): List<String>

    /**
     * Only status 0 requests, oldest first; these are exactly the rows that listDayOffs leaves
     * out.
     */
    @Query("SELECT date FROM dayoff_changes_requests WHERE status = 0 ORDER BY date ASC")
    abstract fun listHistoricalDayOffs(): List<String>

    /**
     * Returns a count, not an id: 0 when no request has this date, 2 when two requests share it.
     */
    @Query("SELECT COUNT(id) FROM dayoff_changes_requests WHERE date = :date")
    abstract fun findDayOffId(date: String): Long

    /**
     * Null when no app_days row has status 0; with several such rows there is no ORDER BY, so
     * SQLite picks which name comes back.
     */
    @Query("SELECT name FROM app_days WHERE status = 0")
    abstract fun getCurrentLabel(): String?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertDayOffs(list: List<DayoffChangeRequest>)

    /**
     * Returns the first day off on or after [currentDate], looking through the current and the next month.
     */
    open fun findNextDayOffs(currentDate: String): String? {
        // Builds candidate dates in two blocks. Numbers a*10+b (0 to 39) are padded to two digits
        // and appended to the month of currentDate and to the following month. They are kept up to
        // the month's length, with February allowing 29 when year % 4 = 0. A candidate survives
        // the join when its weekday name equals, ignoring case, the current_dayoff of the latest
        // status 1 rule dated on or before it. Example: if that rule says 'sunday' and currentDate
        // is 2024-02-10, the result is 2024-02-11, for which %w gives 0.
        val query = RoomSQLiteQuery.acquire("""
        SELECT dates.next_day_off FROM (
            SELECT next_day_off FROM (
                SELECT 
                    strftime('%Y-%m' ,?) || '-' || substr('0'||daynumber,-2) 	AS next_day_off,
                    CAST(substr('0'||daynumber,-2) AS INTEGER) as day,
                    CAST(strftime('%m', ?) AS INTEGER) as month,
                    CAST(strftime('%Y', ?) AS INTEGER) as year
                FROM ( 
                   SELECT a*10+b daynumber 
                   FROM 
                       (SELECT 0 a UNION SELECT 1 UNION SELECT 2 UNION SELECT 3) A, 
                       (SELECT 0 b UNION SELECT 1 UNION SELECT 2 UNION SELECT 3 
                           UNION SELECT 4 UNION SELECT 5 UNION SELECT 6 UNION SELECT 7 
                           UNION SELECT 8 UNION SELECT 9) B 
                   ORDER BY daynumber 
                ) 
                WHERE CASE 
                    WHEN month = 1 OR month = 3 OR month = 5 OR month = 7 OR month = 8 OR month = 10 OR month = 12
                        THEN day <= 31
                    WHEN month = 4 OR month = 6 OR month = 9 OR month = 11
                        THEN day <= 30
                    WHEN month = 2 
                        THEN CASE 
                            WHEN year % 4 = 0 
                                THEN day <= 29
                            ELSE
                                day <= 28
                            END
                    END
                )
            UNION
            SELECT next_day_off FROM (
                SELECT 
                    strftime('%Y-%m' ,?, 'start of month', '+1 month') || '-' || substr('0'||daynumber,-2) 	AS next_day_off,
                    CAST(substr('0'||daynumber,-2) AS INTEGER) as day,
                    CAST(strftime('%m', ?, 'start of month', '+1 month') AS INTEGER) as month,
                    CAST(strftime('%Y', ?) AS INTEGER) as year
                FROM ( 
                   SELECT a*10+b daynumber 
                   FROM 
                       (SELECT 0 a UNION SELECT 1 UNION SELECT 2 UNION SELECT 3) A, 
                       (SELECT 0 b UNION SELECT 1 UNION SELECT 2 UNION SELECT 3 
                           UNION SELECT 4 UNION SELECT 5 UNION SELECT 6 UNION SELECT 7 
                           UNION SELECT 8 UNION SELECT 9) B 
                   ORDER BY daynumber 
                ) 
                WHERE CASE 
                    WHEN month = 1 OR month = 3 OR month = 5 OR month = 7 OR month = 8 OR month = 10 OR month = 12
                        THEN day <= 31
                    WHEN month = 4 OR month = 6 OR month = 9 OR month = 11
                        THEN day <= 30
                    WHEN month = 2 
                        THEN CASE 
                            WHEN year % 4 = 0 
                                THEN day <= 29
                            ELSE
                                day <= 28
                            END
                    END
            )
        ) dates 
        LEFT JOIN app_historical_dayoff hdof 
           ON hdof.status = 1 
           AND lower(CASE CAST(strftime('%w', dates.next_day_off) AS INTEGER) 
               WHEN 0 THEN 'Sunday' 
               WHEN 1 THEN 'Monday' 
               WHEN 2 THEN 'Tuesday' 
               WHEN 3 THEN 'Wednesday' 
               WHEN 4 THEN 'Thursday' 
               WHEN 5 THEN 'Friday' 
               WHEN 6 THEN 'Saturday' 
               ELSE 'none' 
           END) = lower(hdof.current_dayoff COLLATE NOCASE) 
           AND hdof.date = ( 
               SELECT MAX(date) 
               FROM app_historical_dayoff 'max' 
               WHERE DATE(max.date) <= dates.next_day_off 
               AND max.status = 1) 
        WHERE hdof.id IS NOT NULL 
        AND dates.next_day_off >= DATE(?) 
        ORDER BY dates.next_day_off ASC 
        LIMIT ?
    """, 8)
        // Placeholders 1-3 feed the current-month block, 4-6 the next-month block and 7 the lower
        // bound DATE(?); all comparisons are on YYYY-MM-DD text.
        query.bindString(1, currentDate)
        query.bindString(2, currentDate)
        query.bindString(3, currentDate)
        query.bindString(4, currentDate)
        query.bindString(5, currentDate)
        query.bindString(6, currentDate)
        query.bindString(7, currentDate)
        // LIMIT 1: only the earliest matching date is read.
        query.bindLong(8, 1)
        // Asserts that the call is not inside a suspending transaction, as Room's generated
        // blocking queries do.
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        // finally closes the cursor and returns the query to Room's pool even if reading throws;
        // query must not be used after release.
        val list = try {
            val result = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
        // Null when no date from currentDate to the end of the next month matches a rule.
        return list.firstOrNull()
    }

    /**
     * Counts app_historical_dayoff rows, not dayoff_changes_requests; an empty table gives 0,
     * which getNextRequestId passes on.
     */
    @Query("SELECT COUNT(id) FROM app_historical_dayoff")
    abstract fun nextRequestId(): Long
}

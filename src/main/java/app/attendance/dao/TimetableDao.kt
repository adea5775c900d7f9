/*
 * Room access to attendance_in entries, stores, schedules, summaries and day-off requests, plus
 * Kotlin defaults that combine single queries. findBreakSummary folds one day's entries into one
 * AttendanceRecord. getStartTimes, getDayOffFlags and getLeaveFlags each run one lookup per day
 * for 31 days and return arrays indexed by day minus one. The other methods map to one statement
 * each: REPLACE inserts, deletes by key or by person and date, and updates keyed by personId.
 */
package app.attendance.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.attendance.entry.Itinerary
import app.timekeeping.model.AttendanceRecord
import app.timekeeping.model.ScheduleHistory
import app.timekeeping.model.ScheduleTemplate
import app.timekeeping.model.StoreVisitEntity
import app.util.helpers.AppUtils
import java.util.Locale

@Dao
interface TimetableDao {
    /**
     * GROUP BY code yields one code_number per code; with no aggregate, SQLite picks which row's
     * value is returned.
     */
    @Query("SELECT code_number FROM stores GROUP BY code")
    fun listNames(): List<String>

    @Transaction
    @Query("SELECT * FROM stores WHERE parent = :parent AND type = :type AND code = :code")
    fun listSlots(parent: String, type: String, code: String): List<StoreVisitEntity>

    /**
     * findBreakSummary passes its date as eventId, so entries are matched on that column; there is
     * no ORDER BY, so rows come in SQLite's order.
     */
    @Query("SELECT * FROM attendance_in WHERE personId = :personId AND eventId = :eventId")
    fun listBreaks(personId: Long, eventId: String): List<AttendanceRecord>

    /**
     * Merges the matching entries of a day into one: first time in, last time out and the sum of the breaks.
     */
    fun findBreakSummary(personId: Long, date: String, overtime: Boolean): AttendanceRecord? {
        // Keeps entries with a nonzero inId whose isOvertime is 1 when overtime is true, and 0
        // otherwise.
        val isSameDate = this.listBreaks(personId, date)
            .filter {
                it.inId != 0L && (if (overtime) it.isOvertime == 1 else it.isOvertime == 0)
            }

        // When no entry is kept the result is null; otherwise the first kept entry supplies the in
        // id, time in and store.
        val firstEntry = isSameDate.firstOrNull() ?: return null
        // The last kept entry with an outId supplies the out data; without one, those fields stay
        // null and the timeout status is 0.
        val lastEntry = isSameDate.lastOrNull { it.outId != null }
        // Non-numeric break strings are dropped: '15', '30' and 'x' sum to 45.
        val totalBreaks = isSameDate.mapNotNull { it.breaks.toIntOrNull() }.sum()

        val entry = AttendanceRecord(
            firstEntry.inId,
            lastEntry?.outId,
            firstEntry.timeIn,
            lastEntry?.timeOut,
            firstEntry.storeId,
            totalBreaks.toString(),
            lastEntry?.timeoutStatus ?: 0,
            firstEntry.isOvertime,
            emptyList()
        )

        return entry
    }

    /**
     * False when no entry exists for the day or its status is 0.
     */
    fun isEntryActive(personId: Long, date: String): Boolean {
        val entry = this.findEntry(personId, date)
        return entry != null && entry.status != 0
    }

    /**
     * When several rows match, Room returns the first one.
     */
    @Query("SELECT * FROM attendance_in WHERE personId = :personId AND item_trip_date = :date")
    fun findEntry(personId: Long, date: String): Itinerary?

    @Query("SELECT * FROM attendance_in WHERE _id = :id LIMIT 1")
    fun findEntryById(id: Long): Itinerary?

    @Query("SELECT * FROM attendance_in ORDER BY tripYear DESC, tripMonth DESC, tripDay DESC, tripIsoWeek DESC LIMIT 2000")
    fun listAllEntries(): List<Itinerary>

    @Query("SELECT COUNT(_id) FROM attendance_in")
    fun nextItineraryId(): Long

    @Query("SELECT * FROM summaries WHERE logDate = :date LIMIT 1")
    fun findSummary(date: String): ScheduleHistory?

    @Query("SELECT * FROM schedules WHERE scheduleName = :name LIMIT 1")
    fun findSchedule(name: String): ScheduleTemplate?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveEntry(entity: Itinerary)

    /**
     * REPLACE removes any row with a clashing key before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntries(items: List<Itinerary>)

    @Query("SELECT EXISTS(SELECT 1 FROM attendance_in WHERE personId = :personId AND item_trip_date = :date LIMIT 1)")
    fun existsEntry(personId: Long, date: String): Boolean

    @Query("DELETE FROM attendance_in WHERE personId = :personId AND item_trip_date = :date")
    fun clearEntries(personId: Long, date: String)

    @Delete
    fun deleteEntry(entity: Itinerary)

    /**
     * Updates every entry of the person whose timeIn equals date exactly.
     */
    @Query("UPDATE attendance_in SET eventItemWhen = :when, eventLatitude = :lat, eventLongitude = :lon, timezone = :timezone WHERE personId = :personId AND timeIn = :date")
    fun updateTimezone(personId: Long, date: Long, `when`: String, lat: String, lon: String, timezone: String)

    /**
     * Edits an itinerary's agenda, store, start date and remarks, and flags it new_entry so that
     * it is uploaded again (ItineraryDao's update statement).
     */
    @Query("UPDATE txn_itinerary SET agenda = :agenda, store_id = :shopId, start_date = :startDate, remarks = :cancel, new_entry = 1, modified_date = :date WHERE id = :id")
    fun insertEntry(id: Long, shopId: Long, agenda: String?, startDate: String, cancel: String?, date: String)

    @Query("DELETE FROM stores WHERE code = :code")
    fun deleteByName(code: String)

    /**
     * True when a request for this date has a status other than 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dayoff_changes_requests WHERE date = :date AND status != 0 LIMIT 1)")
    fun isDayOff(date: String): Boolean

    /**
     * Also requires a description containing Weekend, matched case-insensitively for ASCII.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dayoff_changes_requests WHERE date = :date AND description LIKE '%Weekend%' AND status != 0 LIMIT 1)")
    fun isOnLeave(date: String): Boolean

    /**
     * Helper to fetch formatted start times for a month.
     */
    fun getStartTimes(y: Int, m: Int): Array<String?> {
        // Index d holds day d + 1; a day without a schedule stays null.
        val times = arrayOfNulls<String>(31) // Standard calendar days
        for (d in 0..30) {
            // Builds a zero-padded key, e.g. y = 2024, m = 3, d = 0 gives 2024-03-01, which is
            // looked up as a scheduleName.
            val date = String.format(Locale.getDefault(), "%04d-%02d-%02d", y, m, d + 1)
            times[d] = this.findSchedule(date)?.let { sched ->
                val dt = sched.startTime
                // When parseDate returns null, the raw startTime is kept instead of the 12-hour
                // form.
                val p = AppUtils.parseDate(dt, "HH:mm:ss")
                if (p != null) AppUtils.formatDate(p, "hh:mm:ss aa") else dt
            }
        }
        return times
    }

    /**
     * Checks for each day of a month whether it is the day off.
     */
    fun getDayOffFlags(y: Int, m: Int): BooleanArray {
        // Each of the 31 days runs its own isDayOff query.
        val flags = BooleanArray(31)
        for (d in 0..30) {
            // Format date for DB query
            val dateStr = String.format(Locale.getDefault(), "%04d-%02d-%02d", y, m, d + 1)
            flags[d] = this.isDayOff(dateStr)
        }
        return flags
    }

    /**
     * Checks for each day of a month whether an approved leave covers it.
     */
    fun getLeaveFlags(y: Int, m: Int): BooleanArray {
        // Index d is day d + 1, with one isOnLeave query for each.
        val flags = BooleanArray(31)
        for (d in 0..30) {
            // Format date for DB query
            val dateStr = String.format(Locale.getDefault(), "%04d-%02d-%02d", y, m, d + 1)
            flags[d] = this.isOnLeave(dateStr)
        }
        return flags
    }

    /**
     * Sets both fields on every entry of the person, whatever the date.
     */
    @Query("UPDATE attendance_in SET ordersNumber = :num, eventItemWhat = :what WHERE personId = :personId")
    fun updateNote(personId: Long, num: String, what: String)
}

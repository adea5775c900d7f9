/*
 * Room counts and listings over tasks, notes, alarms and events for dashboard screens. The
 * LiveData methods re-query when their tables change, while the plain methods query once on the
 * calling thread. Several tables are read into more than one model type.
 */
package app.attendance.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.timekeeping.model.AttendanceEntry
import app.timekeeping.model.ChangeRequestItem
import app.timekeeping.model.DashboardAlert
import app.timekeeping.model.DashboardSummary

@Dao
interface StatisticsDao {
    // ---------------------------------------------
    // SUMMARY METRICS
    // ---------------------------------------------
    @Query("SELECT COUNT(id) FROM tasks")
    fun observeCount(): LiveData<Int>

    /**
     * Rows whose isCompleted is neither 0 nor 1 fall into neither this count nor getPendingCount,
     * though observeCount includes them.
     */
    @Query("SELECT COUNT(id) FROM tasks WHERE isCompleted = 1")
    fun getCompletedCount(): Int

    @Query("SELECT COUNT(id) FROM tasks WHERE isCompleted = 0")
    fun getPendingCount(): Int

    // ---------------------------------------------
    // TASKS OVERVIEW
    // ---------------------------------------------
    @Query("SELECT * FROM tasks")
    fun observeTasks(): LiveData<List<AttendanceEntry>>

    // ---------------------------------------------
    // REPORTING & ANALYTICS
    // ---------------------------------------------
    @Transaction
    @Query("SELECT * FROM notes")
    fun observeNotes(): LiveData<List<DashboardSummary>>

    @Transaction
    @Query("SELECT * FROM alarms")
    fun observeAlerts(): LiveData<List<DashboardAlert>>

    @Query("SELECT * FROM alarms")
    fun observeRecords(): LiveData<List<ChangeRequestItem>>

    /**
     * Reads the tasks table, not notes, into the same model that observeNotes uses.
     */
    @Query("SELECT * FROM tasks")
    fun getSnapshot(): List<DashboardSummary>

    // ---------------------------------------------
    // SUMMARY METRICS
    // ---------------------------------------------
    @Transaction
    @Query("SELECT COUNT(id) FROM events")
    fun observeTotal(): LiveData<Int>

    /**
     * BETWEEN includes both ends and compares text, so dates need one zero-padded format.
     */
    @Query("SELECT COUNT(id) FROM events WHERE event_date BETWEEN :start AND :end")
    fun countInRange(start: String, end: String): Int

    @Query("SELECT COUNT(id) FROM events WHERE event_date = :date AND event_type LIKE :pattern")
    fun countOnDate(date: String, pattern: String): Int

    /**
     * With a pattern such as 2024-02% this counts a whole month; LIKE ignores ASCII case.
     */
    @Query("SELECT COUNT(id) FROM events WHERE event_date LIKE :date AND event_type LIKE :pattern")
    fun countForType(date: String, pattern: String): Int

    @Query("SELECT COUNT(id) FROM events WHERE event_owner = :owner AND event_type LIKE :pattern")
    fun countForOwner(owner: String, pattern: String): Int
}

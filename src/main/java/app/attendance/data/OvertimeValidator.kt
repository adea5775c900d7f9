/*
 * Decides whether the user may start overtime now. It also answers the related questions through
 * the SettingsStore overrides: enough hours worked today, overtime already recorded for a date,
 * and whether the overtime window is open. checkClockOutEligibility runs a fixed chain of checks
 * and returns the first failure as an ErrorOutcome. That chain calls hasSetting and
 * isSettingEnabled, and it reads the latest attendance from the AttendanceStateStore. Schedule
 * times are built by getScheduleEndTime from the default shift and the current time from
 * timeProvider. Those times are then compared as "yyyy-MM-dd HH:mm:ss" strings against
 * getCurrentDateTime.
 */
package app.attendance.data

import android.content.Context

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.attendance.validator.AfterOvertimePeriodException
import com.peldato.pplus2.attendance.validator.IncompleteWorkHoursException
import com.peldato.pplus2.attendance.validator.NoScheduleException
import com.peldato.pplus2.attendance.validator.OvertimeExistsException
import com.peldato.pplus2.attendance.validator.OvertimeNotAllowedException
import com.peldato.pplus2.attendance.validator.TimeOutAutomaticException
import com.peldato.pplus2.attendance.validator.TimeOutRestrictedException
import com.peldato.pplus2.attendance.validator.TimedInException
import com.peldato.pplus2.attendance.validator.WorkScheduleNotOverException

import app.attendance.dao.AttendanceDaoImpl
import app.attendance.dao.UserDaoImpl
import app.attendance.entry.AttendanceInRecord
import app.attendance.entry.AttendanceRecord
import app.port.TimeProvider
import app.result.Outcome

import java.util.Calendar

import kotlin.math.abs
import kotlin.math.floor

/**
 * Validates whether the current state allows overtime.
 *
 * [checkClockOutEligibility] returns [Outcome.EmptyOutcome] when every check passes.
 * Returns [Outcome.ErrorOutcome] with a strongly-typed exception otherwise.
 */
internal class OvertimeValidator(
    private val context: Context,
    db: PplusDb,
    private val timeProvider: TimeProvider,
    private val attendanceValidator: AttendanceStateStore,
) : SettingsStore {

    /**
     * Cast to AttendanceDaoImpl in hasSetting so its raw db handle can run hand-written cursor
     * queries.
     */
    private val attendanceDao   = db.attendanceDao()
    private val overtimeDao       = db.overtimeDao()
    private val settingsDao       = db.settingDao()
    private val scheduleDao     = db.scheduleDao()
    /**
     * Despite its name, this holds the user DAO; it is only used, after a cast to UserDaoImpl, to
     * ask isOvertimeAllowed.
     */
    private val overtimeConfigDao = db.userDao()

    // ── SettingsStore ─────────────────────────────────────────────

    override fun checkClockOutEligibility(date: String): Outcome {
        // Checks run in this order, and the first failing one decides which exception the caller
        // sees. Reordering them changes the reported error when several conditions fail at once.
        if (scheduleDao.getDefaultShift() == null)
            return Outcome.ErrorOutcome(NoScheduleException(context))

        // The cast throws ClassCastException if userDao() returns any implementation other than
        // UserDaoImpl.
        if (!(overtimeConfigDao as UserDaoImpl).isOvertimeAllowed())
            return Outcome.ErrorOutcome(OvertimeNotAllowedException(context))

        // Work schedule must have ended
        val scheduleEnd = getScheduleEndTime()
        // The comparison is between strings, which only orders correctly while both sides keep the
        // zero-padded "yyyy-MM-dd HH:mm:ss" layout. Equality still counts as not over, so at
        // exactly the end second this check fails.
        if (scheduleEnd != null && getCurrentDateTime() <= scheduleEnd)
            return Outcome.ErrorOutcome(WorkScheduleNotOverException(context))

        // Overtime period must not have expired
        val overtimeStart = getScheduleEndTime()
        if (overtimeStart != null) {
            // The overtime window spans OVERTIME_PERIOD hours from the schedule end, with a
            // default of 0. For example, a 17:00:00 end with a period of 3 gives 20:00:00, so
            // 20:00:01 is rejected and 20:00:00 passes.
            val overtimePeriod = settingsDao.getIntSetting("OVERTIME_PERIOD", 0)
            val overtimeEnd    = app.util.helpers.AppUtils
                .addToTimestamp(overtimeStart, "yyyy-MM-dd HH:mm:ss", Calendar.HOUR, overtimePeriod)
            if (getCurrentDateTime() > overtimeEnd)
                return Outcome.ErrorOutcome(AfterOvertimePeriodException(context))
        }

        // User must not already be timed-in
        if (attendanceValidator.isTimeOutActive())
            // isTimeOutActive returning true is what blocks overtime here, reported as
            // TimedInException.
            return Outcome.ErrorOutcome(TimedInException(context))

        // Minimum work hours must be met
        if (!hasSetting(date))
            // hasSetting measures the current day taken from timeProvider. It returns false when
            // there is no time-in, no time-out, or too few whole hours; all of these surface as
            // IncompleteWorkHoursException.
            return Outcome.ErrorOutcome(IncompleteWorkHoursException(context))

        // Prevent automatic time-out (auto-close situation)
        val latestAtt = attendanceValidator.getLatestAttendance()
        // Only a linked time-out whose status is exactly 3 triggers this error. A null outId, a
        // missing row, or a null status makes the comparison false and falls through.
        if (latestAtt?.outId?.let { attendanceDao.getTimeOutById(it)?.status } == 3)
            return Outcome.ErrorOutcome(TimeOutAutomaticException(context))

        // Prevent manual time-out restriction
        val latestAtt2 = attendanceValidator.getLatestAttendance()
        // The latest attendance is read again rather than reused, and a time-out status of exactly
        // 0 maps to TimeOutRestrictedException.
        if (latestAtt2?.outId?.let { attendanceDao.getTimeOutById(it)?.status } == 0)
            return Outcome.ErrorOutcome(TimeOutRestrictedException(context))

        // Overtime must not already exist for today
        if (isSettingEnabled(date))
            return Outcome.ErrorOutcome(OvertimeExistsException(context))

        // Reached only when every check above passed.
        return Outcome.EmptyOutcome()
    }

    // ── Eligibility checks ────────────────────────────────────────

    override suspend fun loadSession(id: Long): Outcome =
        attendanceValidator.loadSummary(id)

    /**
     * Finds the earliest time-in and latest time-out of today, then compares the whole hours
     * between them against MINIMUM_WORK_HOURS. With the default of 0, any day that has both
     * records passes.
     */
    override fun hasSetting(date: String): Boolean {
        val today        = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
        val minWorkHours = settingsDao.getIntSetting("MINIMUM_WORK_HOURS", 0)

        // The raw queries below need the DAO's underlying Room database.
        val attendanceDaoImpl = attendanceDao as AttendanceDaoImpl

        // Earliest time-in of today
        val inQuery = RoomSQLiteQuery.acquire(
            "  SELECT * FROM txn_attendance_in  WHERE strftime('%Y-%m-%d', created_date) = strftime('%Y-%m-%d', ?)  GROUP BY strftime('%Y-%m-%d', created_date)  HAVING MIN(created_date)",
            1,
        )
        // The bound value is today's local date from timeProvider; strftime reduces both it and
        // created_date to the day before comparing.
        inQuery.bindString(1, today)
        // Room fails fast here if a suspending transaction is open, because the query below blocks
        // the calling thread.
        attendanceDaoImpl.db.assertNotSuspendingTransaction()
        // GROUP BY on the day collapses today's rows into one group, so the cursor yields at most
        // one row, and only the first is read.
        val inCursor = DBUtil.query(attendanceDaoImpl.db, inQuery, false, null)
        val clockInRecord: AttendanceRecord? = try {
            // Each column must exist in txn_attendance_in, or getColumnIndexOrThrow throws before
            // any row is read.
            val idIndex                = CursorUtil.getColumnIndexOrThrow(inCursor, "id")
            val hostIdIndex            = CursorUtil.getColumnIndexOrThrow(inCursor, "host_id")
            val storeIdIndex           = CursorUtil.getColumnIndexOrThrow(inCursor, "store_id")
            val reasonIndex            = CursorUtil.getColumnIndexOrThrow(inCursor, "reason")
            val deviationReasonIdIndex = CursorUtil.getColumnIndexOrThrow(inCursor, "deviation_reason_id")
            val commentsIndex          = CursorUtil.getColumnIndexOrThrow(inCursor, "comments")
            val attendanceTypeIndex    = CursorUtil.getColumnIndexOrThrow(inCursor, "attendance_type")
            val locationIndex          = CursorUtil.getColumnIndexOrThrow(inCursor, "location")
            val latitudeIndex          = CursorUtil.getColumnIndexOrThrow(inCursor, "latitude")
            val longitudeIndex         = CursorUtil.getColumnIndexOrThrow(inCursor, "longitude")
            val isMockedIndex          = CursorUtil.getColumnIndexOrThrow(inCursor, "is_mocked")
            val isRelieverIndex        = CursorUtil.getColumnIndexOrThrow(inCursor, "is_reliever")
            val isOvertimeIndex        = CursorUtil.getColumnIndexOrThrow(inCursor, "is_overtime")
            val statusIndex            = CursorUtil.getColumnIndexOrThrow(inCursor, "status")
            val createdDateIndex       = CursorUtil.getColumnIndexOrThrow(inCursor, "created_date")
            val modifiedDateIndex      = CursorUtil.getColumnIndexOrThrow(inCursor, "modified_date")
            val isServerTimeIndex      = CursorUtil.getColumnIndexOrThrow(inCursor, "is_server_time")
            val computedDistanceIndex  = CursorUtil.getColumnIndexOrThrow(inCursor, "computed_distance")
            val newEntryIndex          = CursorUtil.getColumnIndexOrThrow(inCursor, "new_entry")
            if (inCursor.moveToFirst()) {
                val record = AttendanceRecord()
                record.id                = inCursor.getLong(idIndex)
                record.hostId            = inCursor.getLong(hostIdIndex)
                record.storeId           = inCursor.getLong(storeIdIndex)
                record.reason            = inCursor.getInt(reasonIndex)
                // Only deviation_reason_id, latitude and longitude are checked with isNull; the
                // other columns are read as non-null values.
                record.deviationReasonId = if (inCursor.isNull(deviationReasonIdIndex)) null else inCursor.getInt(deviationReasonIdIndex)
                record.comments          = inCursor.getString(commentsIndex)
                record.attendanceType    = inCursor.getLong(attendanceTypeIndex)
                record.location          = inCursor.getString(locationIndex)
                record.latitude          = if (inCursor.isNull(latitudeIndex)) null else inCursor.getDouble(latitudeIndex)
                record.longitude         = if (inCursor.isNull(longitudeIndex)) null else inCursor.getDouble(longitudeIndex)
                record.isMocked          = inCursor.getInt(isMockedIndex)
                record.isReliever        = inCursor.getInt(isRelieverIndex)
                record.isOvertime        = inCursor.getInt(isOvertimeIndex)
                record.status            = inCursor.getInt(statusIndex)
                record.createdDate       = inCursor.getString(createdDateIndex)
                record.modifiedDate      = inCursor.getString(modifiedDateIndex)
                record.isServerTime      = inCursor.getInt(isServerTimeIndex)
                record.computedDistance  = inCursor.getDouble(computedDistanceIndex)
                record.newEntry          = inCursor.getInt(newEntryIndex)
                record
            } else {
                null
            }
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws, so
            // neither leaks on failure.
            inCursor.close()
            inQuery.release()
        }

        // No time-in today means the hour check cannot pass.
        val clockIn = clockInRecord?.createdDate ?: return false
        // created_date is parsed with a literal 'Z' pattern; an unparseable value also yields
        // false.
        val start = app.util.helpers.AppUtils.parseDate(clockIn,  "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: return false

        // Latest time-out of today
        val outQuery = RoomSQLiteQuery.acquire(
            "  SELECT * FROM txn_attendance_out  WHERE strftime('%Y-%m-%d', created_date) = strftime('%Y-%m-%d', ?)  GROUP BY strftime('%Y-%m-%d', created_date)  HAVING MAX(created_date)",
            1,
        )
        // Same day filter as the time-in query, this time against txn_attendance_out.
        outQuery.bindString(1, today)
        attendanceDaoImpl.db.assertNotSuspendingTransaction()
        // The time-out row is mapped into an AttendanceInRecord, and only its createdDate is used
        // afterwards.
        val outCursor = DBUtil.query(attendanceDaoImpl.db, outQuery, false, null)
        val clockOutRecord: AttendanceInRecord? = try {
            val idIndex               = CursorUtil.getColumnIndexOrThrow(outCursor, "id")
            val hostIdIndex           = CursorUtil.getColumnIndexOrThrow(outCursor, "host_id")
            val storeIdIndex          = CursorUtil.getColumnIndexOrThrow(outCursor, "store_id")
            val attendanceInIdIndex   = CursorUtil.getColumnIndexOrThrow(outCursor, "attendance_in_id")
            val reasonIndex           = CursorUtil.getColumnIndexOrThrow(outCursor, "reason")
            val commentsIndex         = CursorUtil.getColumnIndexOrThrow(outCursor, "comments")
            val attendanceTypeIndex   = CursorUtil.getColumnIndexOrThrow(outCursor, "attendance_type")
            val locationIndex         = CursorUtil.getColumnIndexOrThrow(outCursor, "location")
            val latitudeIndex         = CursorUtil.getColumnIndexOrThrow(outCursor, "latitude")
            val longitudeIndex        = CursorUtil.getColumnIndexOrThrow(outCursor, "longitude")
            val isMockedIndex         = CursorUtil.getColumnIndexOrThrow(outCursor, "is_mocked")
            val statusIndex           = CursorUtil.getColumnIndexOrThrow(outCursor, "status")
            val createdDateIndex      = CursorUtil.getColumnIndexOrThrow(outCursor, "created_date")
            val modifiedDateIndex     = CursorUtil.getColumnIndexOrThrow(outCursor, "modified_date")
            val isServerTimeIndex     = CursorUtil.getColumnIndexOrThrow(outCursor, "is_server_time")
            val computedDistanceIndex = CursorUtil.getColumnIndexOrThrow(outCursor, "computed_distance")
            val newEntryIndex         = CursorUtil.getColumnIndexOrThrow(outCursor, "new_entry")
            if (outCursor.moveToFirst()) {
                val record = AttendanceInRecord()
                record.id               = outCursor.getLong(idIndex)
                record.hostId           = outCursor.getLong(hostIdIndex)
                record.storeId          = outCursor.getLong(storeIdIndex)
                record.attendanceInId   = outCursor.getLong(attendanceInIdIndex)
                record.reason           = outCursor.getInt(reasonIndex)
                record.comments         = outCursor.getString(commentsIndex)
                record.attendanceType   = outCursor.getLong(attendanceTypeIndex)
                record.location         = outCursor.getString(locationIndex)
                record.latitude         = if (outCursor.isNull(latitudeIndex)) null else outCursor.getDouble(latitudeIndex)
                record.longitude        = if (outCursor.isNull(longitudeIndex)) null else outCursor.getDouble(longitudeIndex)
                record.isMocked         = outCursor.getInt(isMockedIndex)
                record.status           = outCursor.getInt(statusIndex)
                record.createdDate      = outCursor.getString(createdDateIndex)
                record.modifiedDate     = outCursor.getString(modifiedDateIndex)
                record.isServerTime     = outCursor.getInt(isServerTimeIndex)
                record.computedDistance = outCursor.getDouble(computedDistanceIndex)
                record.newEntry         = outCursor.getInt(newEntryIndex)
                record
            } else {
                null
            }
        } finally {
            outCursor.close()
            outQuery.release()
        }

        // A time-in without any time-out today also returns false.
        val clockOut = clockOutRecord?.createdDate ?: return false
        val end   = app.util.helpers.AppUtils.parseDate(clockOut, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: return false

        // abs makes the order of the two timestamps irrelevant.
        val totalSeconds = abs(start.time - end.time) / 1000.0
        // Hours are floored, so partial hours never count. For example, 08:00:00.000 to
        // 16:59:59.000 is 32399 seconds, which is 8.99 hours and floors to 8. That fails a minimum
        // of 9.
        val elapsed      = floor(totalSeconds / 60 / 60).toInt()

        // Meeting the minimum exactly is enough.
        return elapsed >= minWorkHours
    }

    /**
     * Any overtime row for the given date, whatever its contents, counts as existing.
     */
    override fun isSettingEnabled(date: String): Boolean =
        overtimeDao.findOvertimeByDate(date) != null

    /**
     * True only while now lies in the closed range from schedule end to schedule end plus
     * OVERTIME_PERIOD hours. With no default shift, it is false.
     */
    override fun isAutoTimeOutEnabled(): Boolean {
        val scheduleEnd = getScheduleEndTime() ?: return false
        val overtimeEnd = app.util.helpers.AppUtils.addToTimestamp(
            scheduleEnd, "yyyy-MM-dd HH:mm:ss", Calendar.HOUR,
            settingsDao.getIntSetting("OVERTIME_PERIOD", 0),
        )
        // Both bounds are inclusive. With a 17:00:00 end and a period of 0, only the single second
        // 17:00:00 returns true.
        val now = getCurrentDateTime()
        return now >= scheduleEnd && now <= overtimeEnd
    }

    // ── Helpers ───────────────────────────────────────────────────

    private fun getCurrentDateTime(): String =
        timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")

    /**
     * The schedule end is today's date, joined with the shift's startTime and then advanced by
     * workHours counted as seconds. For example, startTime "08:00:00" with workHours 32400 gives
     * "<today> 17:00:00". It returns null when there is no default shift.
     */
    private fun getScheduleEndTime(): String? =
        scheduleDao.getDefaultShift()?.let { schedule ->
            val today    = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
            // startTime must be in "HH:mm:ss" form for the joined string to match the pattern
            // passed to addToTimestamp.
            val nowTime  = "$today ${schedule.startTime}"
            app.util.helpers.AppUtils.addToTimestamp(
                nowTime, "yyyy-MM-dd HH:mm:ss", Calendar.SECOND, schedule.workHours,
            )
        }
}

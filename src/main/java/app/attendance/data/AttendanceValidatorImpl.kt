/*
 * Decides whether attendance actions may go ahead by turning database rows, settings and the
 * current time into booleans, or into an Outcome that carries the first blocking
 * AttendanceException. The status checks (isSynced, isTimeOutActive, isReady) all build on
 * getPolicy, which loads the newest attendance-in row together with its time-out and its finished
 * breaks. findByDate runs the time-in checks in a fixed order: shift, day off, already timed out,
 * schedule end, overtime and geofence. It returns at the first error. loadSummary runs the
 * time-out checks for attendance, then activities, then forms, and a stage runs only when the one
 * before it gave an EmptyOutcome.
 */
package app.attendance.data

import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.attendance.validator.AttendanceException
import com.peldato.pplus2.attendance.validator.AutoTimeOutException
import com.peldato.pplus2.attendance.validator.AutoTimeOutUnfinalizedException
import com.peldato.pplus2.attendance.validator.DayOffTimeInException
import com.peldato.pplus2.attendance.validator.GeoFencingUnknownLocationException
import com.peldato.pplus2.attendance.validator.MissingActivitiesException
import com.peldato.pplus2.attendance.validator.NoScheduleException
import com.peldato.pplus2.attendance.validator.NoStoreCoordinatesException
import com.peldato.pplus2.attendance.validator.OutsideRadiusException
import com.peldato.pplus2.attendance.validator.OvertimeExistsException
import com.peldato.pplus2.attendance.validator.RestrictedTimeOutException
import com.peldato.pplus2.attendance.validator.TimeInAfterScheduleException
import com.peldato.pplus2.attendance.validator.TimeInNotAllowedException
import com.peldato.pplus2.attendance.validator.UnfinalizedActivitiesException
import com.peldato.pplus2.attendance.validator.UnfinalizedFormsException
import com.peldato.pplus2.attendance.validator.UnknownDistanceException
import app.activity.requirement.ActivityRepository
import app.attendance.dao.AttendanceDaoImpl
import app.attendance.dao.DayoffDaoImpl
import app.attendance.dao.UserDaoImpl
import app.attendance.model.Location as Location2
import app.attendance.model.Result
import app.attendance.usecase.AreActivitiesFinalizedUseCase
import app.attendance.usecase.AreFormsFinalizedUseCase
import app.attendance.usecase.GetAttendanceFormsUseCase
import app.attendance.usecase.HasAnsweredActivityUseCase
import app.attendance.usecase.HasAnsweredFormUseCase
import app.attendance.usecase.ValidateAttendanceActivitiesUseCase
import app.attendance.usecase.ValidateAttendanceFormsUseCase
import app.location.tracking.LocationTrackerManager
import app.preferences.PreferenceStore
import app.port.TimeProvider
import app.result.Outcome
import app.timekeeping.model.AttendanceRecord
import app.util.helpers.AppUtils
import app.util.AppUtils as Utilities
import java.util.Calendar
import java.util.Date

/**
 * The use cases answer activity and form questions for a given attendance id. timeProvider
 * supplies the clock that every date and time comparison in this class is made against.
 */
class AttendanceValidatorImpl(
    private val context: Context,
    db: PplusDb,
    private val preferences: PreferenceStore,
    private val timeProvider: TimeProvider,
    private val activityProvider: ActivityRepository,
    private val validateAttendanceActivitiesUseCase: ValidateAttendanceActivitiesUseCase,
    private val areActivitiesFinalizedUseCase: AreActivitiesFinalizedUseCase,
    private val hasAnsweredActivityUseCase: HasAnsweredActivityUseCase,
    private val validateAttendanceFormsUseCase: ValidateAttendanceFormsUseCase,
    private val areFormsFinalizedUseCase: AreFormsFinalizedUseCase,
    private val hasAnsweredFormUseCase: HasAnsweredFormUseCase,
    private val getAttendanceFormsUseCase: GetAttendanceFormsUseCase
) : AttendanceStateStore {

    /**
     * All DAOs are taken once from the same PplusDb. The raw-query methods cast attendanceDao,
     * scheduleDao and appUserDao to their Impl classes to reach the underlying database, so those
     * casts throw if other implementations are supplied.
     */
    private val attendanceDao = db.attendanceDao()
    private val scheduleDao = db.getDayoffDao()
    private val overtimeDao = db.overtimeDao()
    private val settingDao = db.settingDao()
    private val storeDao = db.storeDao()
    private val storeScheduleDao = db.storeScheduleDao()
    private val appUserDao = db.appUserDao()
    private val featureFlagDao = db.featureFlagDao()
    private val deviationDao = db.deviationDao()

    /**
     * Returns the newest attendance record, or null. With no selectedContextId it runs the raw
     * query below; otherwise it delegates to openSession with today, the id and the same atDate
     * flag.
     */
    override fun getPolicy(selectedContextId: Long?, atDate: Boolean): AttendanceRecord? {
        // The local "yyyy-MM-dd" string is what DATE(?) in the query compares against the creation
        // date.
        val today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")

        return if (selectedContextId == null) {
            val attendanceDaoImpl = attendanceDao as AttendanceDaoImpl
            // The LEFT JOINs keep time-ins that have no time-out (out_id is then null) and count
            // only breaks that have an end_time. For stores whose status or store_status is not 1,
            // only rows without a time-out survive. GROUP BY a.id with DESC and LIMIT 1 picks the
            // newest remaining time-in.
            val query = RoomSQLiteQuery.acquire(
                "SELECT a.id AS in_id,    b.id AS out_id,    a.created_date AS time_in,    b.created_date AS time_out,    a.store_id AS store_id,    COALESCE(COUNT(c.id), 0) AS breaks,    b.status AS timeout_status,   a.is_overtime AS is_overtime FROM txn_attendance_in a LEFT JOIN txn_attendance_out b    ON a.id = b.attendance_in_id LEFT JOIN txn_break c    ON a.id = c.attendance_id    AND c.end_time IS NOT NULL JOIN app_store store    ON a.store_id = store.id WHERE CASE    WHEN ? = 1        THEN DATE(a.created_date) = DATE(?)    ELSE 1 = 1    END AND CASE    WHEN store.status != 1 OR store.store_status != 1        THEN b.id IS NULL    ELSE 1 = 1    END GROUP BY a.id ORDER BY a.created_date DESC LIMIT 1",
                2
            )
            // Parameter 1 toggles the date filter: 1 keeps only rows created today, while 0 makes
            // the CASE fall to 1 = 1, which matches every date.
            query.bindLong(1, if (atDate) 1L else 0L)
            query.bindString(2, today)
            // Blocking cursor reads must not run inside a suspending Room transaction; this
            // assertion throws if they do.
            attendanceDaoImpl.db.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(attendanceDaoImpl.db, query, false, null)
            try {
                val inIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "in_id")
                val outIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "out_id")
                val timeInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_in")
                val timeOutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_out")
                val storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id")
                val breaksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "breaks")
                val timeoutStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeout_status")
                val isOvertimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime")
                // Column indexes are resolved before moving the cursor, so a missing column throws
                // even when the result is empty; an empty result yields null.
                if (cursor.moveToFirst()) {
                    AttendanceRecord().apply {
                        inId = cursor.getLong(inIdIndex)
                        // outId stays null when no time-out row joined; isSynced, isTimeOutActive
                        // and isFormComplete all test this.
                        outId = if (cursor.isNull(outIdIndex)) null else cursor.getLong(outIdIndex)
                        timeIn = cursor.getString(timeInIndex)
                        timeOut = cursor.getString(timeOutIndex)
                        storeId = cursor.getLong(storeIdIndex)
                        // breaks holds the count of finished breaks, read as text into the record.
                        breaks = cursor.getString(breaksIndex)
                        timeoutStatus = cursor.getInt(timeoutStatusIndex)
                        isOvertime = cursor.getInt(isOvertimeIndex)
                    }
                } else {
                    null
                }
            } finally {
                // Closing the cursor and releasing the pooled query happen in finally, so both run
                // even when reading a column throws.
                cursor.close()
                query.release()
            }
        } else {
            attendanceDao.openSession(today, selectedContextId, atDate)
        }
    }

    /**
     * True only for an open attendance (no time-out) whose isOvertime is 1. For example, outId
     * null with isOvertime 0 gives false here but true in isTimeOutActive.
     */
    override fun isSynced(): Boolean {
        val policy = getPolicy()
        return policy != null && policy.outId == null && policy.isOvertime == 1
    }

    /**
     * True once the attendance with this id has a time-out entry (getStatusOf counts them).
     */
    override fun isTimedOut(id: Long): Boolean = attendanceDao.getStatusOf(id) > 0

    /**
     * True only for an open attendance whose isOvertime is 0, the counterpart of isSynced.
     */
    override fun isTimeOutActive(): Boolean {
        val policy = getPolicy()
        return policy != null && policy.outId == null && policy.isOvertime == 0
    }

    /**
     * Locks only when all three gates pass: DEVIATION_REASON is not 2 (2 is also the default, so
     * an unset setting never locks), a deviation entry exists for this id today, and more than one
     * store is active.
     */
    override fun isLocked(
        selectedContextId: Long
    ): Boolean {
        val stores = storeDao.getActiveStores()
        val store = storeDao.getStoreById(selectedContextId)
        val deviationReason = settingDao.getIntSetting("DEVIATION_REASON", 2)
        val today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")

        return if (
            deviationReason != 2 &&
            deviationDao.existsEntry(selectedContextId, today) &&
            stores.size > 1
        ) {
            // Example: setting 1, an entry today, three active stores, plantillaCount 2 and
            // plantillaStatus 1 give true; the same with a single active store gives false.
            store.plantillaCount != 1 &&
                    store.plantillaStatus == 1
        } else {
            false
        }
    }


    /**
     * The id is matched against the attendance-in id, not a store. The row is found only if that
     * time-in falls on one of the seven most recent distinct days that have any time-in.
     */
    override fun isFormComplete(
        selectedContextId: Long
    ): Boolean {
        val attendanceDaoImpl = attendanceDao as AttendanceDaoImpl
        // The subquery lists the latest seven distinct creation days in txn_attendance_in, so
        // older attendances drop out even when the id exists.
        val query = RoomSQLiteQuery.acquire(
            "SELECT a.id AS in_id,    b.id AS out_id,    a.created_date AS time_in,    b.created_date AS time_out,    a.store_id AS store_id,    COALESCE(COUNT(c.id), 0) AS breaks,    b.status AS timeout_status,   a.is_overtime AS is_overtime FROM txn_attendance_in a LEFT JOIN txn_attendance_out b    ON a.id = b.attendance_in_id LEFT JOIN txn_break c    ON a.id = c.attendance_id    AND c.end_time IS NOT NULL JOIN (    SELECT STRFTIME('%Y-%m-%d', created_date) DATE    FROM txn_attendance_in    GROUP BY STRFTIME('%Y-%m-%d', created_date)    ORDER BY STRFTIME('%Y-%m-%d', created_date) DESC    LIMIT 7 ) d    ON STRFTIME('%Y-%m-%d', a.created_date) = d.DATE WHERE a.id = ? ORDER BY a.created_date DESC LIMIT 1",
            1
        )
        query.bindLong(1, selectedContextId)
        attendanceDaoImpl.db.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(attendanceDaoImpl.db, query, false, null)
        val record = try {
            val inIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "in_id")
            val outIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "out_id")
            val timeInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_in")
            val timeOutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_out")
            val storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id")
            val breaksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "breaks")
            val timeoutStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeout_status")
            val isOvertimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime")
            if (cursor.moveToFirst()) {
                AttendanceRecord().apply {
                    inId = cursor.getLong(inIdIndex)
                    outId = if (cursor.isNull(outIdIndex)) null else cursor.getLong(outIdIndex)
                    timeIn = cursor.getString(timeInIndex)
                    timeOut = cursor.getString(timeOutIndex)
                    storeId = cursor.getLong(storeIdIndex)
                    breaks = cursor.getString(breaksIndex)
                    timeoutStatus = cursor.getInt(timeoutStatusIndex)
                    isOvertime = cursor.getInt(isOvertimeIndex)
                }
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }

        // Complete when no row was found, or when the attendance has a time-out and is not
        // overtime. An open record, or a timed-out overtime record, gives false.
        return record == null ||
                (
                    record.outId != null &&
                    record.isOvertime == 0
                )
    }

    /**
     * Each stage returns its own error; only an EmptyOutcome lets the next stage run, so forms are
     * checked last and only when attendance and activities pass.
     */
    override suspend fun loadSummary(
        selectedContextId: Long
    ): Outcome {
        val attendanceResult = getAttendanceResult(selectedContextId)
        if (attendanceResult !is Outcome.EmptyOutcome) return attendanceResult

        val activitiesResult = getActivitiesResult(selectedContextId)
        if (activitiesResult !is Outcome.EmptyOutcome) return activitiesResult

        return getFormsResult(selectedContextId)
    }

    /**
     * Passes the first gate when isTimeOutActive or isSynced holds, which means the newest
     * attendance has no time-out and isOvertime is 0 or 1.
     */
    override fun isReady(): Boolean {
        if (!isTimeOutActive()) {
            if (!isSynced()) {
                return false
            }
        }

        val policy = getPolicy()
        // return@let exits only the lambda. A null policy leaves record null, so the result is
        // false.
        val record = policy?.let {
            return@let attendanceDao.getLatestBreak(it.inId)
        }

        // Ready only while the latest break of the newest attendance has started but has an empty
        // or missing endTime.
        return record != null && record.endTime.isNullOrBlank()
    }

    /**
     * Only the value 1 enables this; the default 2 and any other value give false.
     */
    override fun isEnabled(): Boolean {
        return settingDao.getIntSetting("DEVIATION_REASON", 2) == 1
    }

    /**
     * Each check below returns its error at once, so later checks (geofence in particular) run
     * only when every earlier one passed.
     */
    override fun findByDate(
        selectedContextId: Long?,
        location: Location2?
    ): Outcome {
        // Without a default shift, nothing else is checked and time-in is refused.
        if (storeScheduleDao.getDefaultShift() == null) {
            return Outcome.ErrorOutcome(NoScheduleException(context))
        }

        val scheduleDaoImpl = scheduleDao as DayoffDaoImpl
        // The day-off lookup runs in an explicit transaction. It is marked successful only if
        // isTodayDayoff returns, and endTransaction in finally ends it even when the lookup
        // throws, letting the exception propagate.
        scheduleDaoImpl.database.beginTransaction()
        val isTodayDayoff = try {
            DayoffDaoImpl.isTodayDayoff(scheduleDaoImpl).also {
                scheduleDaoImpl.database.setTransactionSuccessful()
            }
        } finally {
            scheduleDaoImpl.database.endTransaction()
        }

        // On a day off, time-in is only allowed when DOD is allowed and today is within its date range
        val isDayOffTimeIn = if (!isTodayDayoff) {
            false
        } else {
            // Each user query counts as a match only when it returns a row whose first column is
            // non-zero; an empty result counts as no match.
            val appUserDaoImpl = appUserDao as UserDaoImpl
            val allowDodQuery = RoomSQLiteQuery.acquire("SELECT * FROM app_user WHERE allow_dod = 1", 0)
            appUserDaoImpl.database.assertNotSuspendingTransaction()
            val allowDodCursor = DBUtil.query(appUserDaoImpl.database, allowDodQuery, false, null)
            val isAllowDod = try {
                allowDodCursor.moveToFirst() && allowDodCursor.getInt(0) != 0
            } finally {
                allowDodCursor.close()
                allowDodQuery.release()
            }

            // On a day off, a user without allow_dod is always blocked.
            if (!isAllowDod) {
                true
            } else {
                // A missing dod_start or dod_end leaves that side of the range open. When both are
                // null the CASE yields NULL and no row matches, so the user is treated as outside
                // the range.
                val dodRangeQuery = RoomSQLiteQuery.acquire(
                    "SELECT * FROM app_user WHERE CASE    WHEN dod_start IS NOT NULL AND dod_end IS NOT NULL        THEN DATE(dod_end) >= DATE('now', 'localtime') AND DATE(dod_start) <= DATE('now', 'localtime')   WHEN dod_start IS NOT NULL AND dod_end IS NULL        THEN DATE(dod_start) <= DATE('now', 'localtime')    WHEN dod_start IS NULL AND dod_end IS NOT NULL        THEN DATE(dod_end) >= DATE('now', 'localtime')    END",
                    0
                )
                appUserDaoImpl.database.assertNotSuspendingTransaction()
                val dodRangeCursor = DBUtil.query(appUserDaoImpl.database, dodRangeQuery, false, null)
                val isWithinDod = try {
                    dodRangeCursor.moveToFirst() && dodRangeCursor.getInt(0) != 0
                } finally {
                    dodRangeCursor.close()
                    dodRangeQuery.release()
                }
                // Inverted so that being inside the range means no error.
                !isWithinDod
            }
        }

        if (isDayOffTimeIn) {
            return Outcome.ErrorOutcome(DayOffTimeInException(context))
        }

        // Blocks time-in when the selected context already has a time-out today. The time-out row
        // must have status 0 or 3, and the time-in date must equal today's date.
        val isSelectedClockedOut = if (selectedContextId != null) {
            val today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
            attendanceDao.openSession(today, selectedContextId, false)
                ?.let { latestAttendance ->
                    latestAttendance.outId?.let { outId ->
                        attendanceDao.getTimeOutById(outId)?.let { record ->
                            (record.status == 0 || record.status == 3) && run {
                                val currentDate = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
                                val timeInDate = AppUtils.parseDate(latestAttendance.timeIn, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                /**
                                 * If timeIn cannot be parsed, the fallback is currentDate itself,
                                 * so the date comparison counts as a match.
                                 */
                                currentDate == (timeInDate?.let { AppUtils.formatDate(it, "yyyy-MM-dd") } ?: currentDate)
                            }
                        } ?: false
                    } ?: false
                } ?: false
        } else {
            false
        }

        if (isSelectedClockedOut) {
            return Outcome.ErrorOutcome(TimeInNotAllowedException(context))
        }

        // Built from the default shift, which was confirmed non-null at the start of this method.
        val scheduleEnd = getScheduleEndTime()

        val currentTime = timeProvider.getCurrentTime()
            .formatLocal("yyyy-MM-dd HH:mm:ss")
        // Plain string comparison is valid because both sides use the same zero-padded "yyyy-MM-dd
        // HH:mm:ss" format; for example, "… 16:59:59" <= "… 17:00:00" is true. A null end counts
        // as not ongoing.
        val isOngoingSchedule = scheduleEnd?.let {
            currentTime <= it
        } ?: false

        // AUTO_TIME_OUT 0 (the default) turns this check off. Any other value refuses time-in once
        // the shift end has passed.
        if (isOngoingSchedule.not() && getAutoTimeOutSetting() != 0) {
            return Outcome.ErrorOutcome(TimeInAfterScheduleException(context))
        }

        val today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
        // Any overtime already recorded for today refuses a regular time-in.
        val hasOvertime = overtimeDao.findOvertimeByDate(today) != null

        if (hasOvertime) {
            return Outcome.ErrorOutcome(OvertimeExistsException(context))
        }

        // With no selected id, or an id with no store, the geofence is skipped and the result is
        // EmptyOutcome.
        val selectedStore = selectedContextId
            ?.let { storeDao.getStoreById(it) }

        val geoResult = if (selectedStore != null) {
            // A location passed by the caller takes priority; otherwise the tracker's last
            // location is used.
            val effectiveLocation = location ?: LocationTrackerManager.getLocation(context)

            val storeLocation = if (selectedStore.latitude != null && selectedStore.longitude != null) {
                Location2(
                    latitude = selectedStore.latitude,
                    longitude = selectedStore.longitude,
                    address = selectedStore.location,
                    timestamp = Date(),
                    isMocked = false
                )
            } else null

            // Computed before the mode is known and used only by the "Y" branch; the "E" branch
            // computes its own distance.
            val actualDistance = Utilities.distanceBetween(effectiveLocation, storeLocation)

            // Mode defaults to "N" (no geofence) and the radius defaults to 500, in the same unit
            // distanceBetween returns.
            val geofencingMode = settingDao.getSettingValue("GEOFENCING", "N")
            val radiusLimit = settingDao.getIntSetting("GEOFENCING_RADIUS", 500)

            val combinedResult =
                when (geofencingMode) {
                    "Y" -> {
                        // In "Y" the order of checks decides which error wins: store coordinates
                        // first, then the caller-supplied location (not the tracker fallback),
                        // then distance, then radius. Example: a distance of 620 with radius 500
                        // gives OutsideRadiusException.
                        when {
                            storeLocation == null -> {
                                Outcome.ErrorOutcome(NoStoreCoordinatesException(context))
                            }
                            location == null -> {
                                Outcome.ErrorOutcome(GeoFencingUnknownLocationException(context))
                            }
                            actualDistance == null -> {
                                Outcome.ErrorOutcome(UnknownDistanceException(context))
                            }
                            actualDistance > radiusLimit -> {
                                Outcome.ErrorOutcome(
                                    OutsideRadiusException(
                                        context,
                                        actualDistance,
                                        radiusLimit
                                    )
                                )
                            }
                            else -> {
                                Outcome.EmptyOutcome()
                            }
                        }
                    }

                    "E" -> {
                        // "E" checks the same things but uses effectiveLocation, so a tracker
                        // location can stand in when the caller passed none.
                        if (storeLocation != null) {
                            if (effectiveLocation != null) {
                                val distance = Utilities.distanceBetween(effectiveLocation, storeLocation)

                                if (distance != null) {
                                    if (distance > radiusLimit) {
                                        Outcome.ErrorOutcome(
                                            OutsideRadiusException(context, distance, radiusLimit)
                                        )
                                    } else {
                                        Outcome.EmptyOutcome()
                                    }
                                } else {
                                    Outcome.ErrorOutcome(UnknownDistanceException(context))
                                }
                            } else {
                                Outcome.ErrorOutcome(GeoFencingUnknownLocationException(context))
                            }
                        } else {
                            Outcome.ErrorOutcome(NoStoreCoordinatesException(context))
                        }
                    }
                    "N" -> Outcome.EmptyOutcome()
                    else -> Outcome.EmptyOutcome()
                }

            // Only a failing outcome is passed on; a passing one is replaced by a fresh
            // EmptyOutcome.
            if (!combinedResult.success) {
                combinedResult
            } else {
                Outcome.EmptyOutcome()
            }
        } else {
            Outcome.EmptyOutcome()
        }

        return geoResult
    }

    /**
     * When ACTIVITY_MODULE is not 1, activities count as finalized and cannot block.
     */
    private suspend fun areActivitiesFinalized(
        selectedContextId: Long
    ): Boolean {
        return if (settingDao.getIntSetting("ACTIVITY_MODULE", 0) == 1) {
            areActivitiesFinalizedUseCase(selectedContextId)
        } else {
            true
        }
    }

    /**
     * Module off means true. Otherwise the result is true if validation succeeds; if it fails, the
     * result is false when activities are not finalized, and otherwise it is whatever
     * hasAnsweredActivityUseCase reports.
     */
    private suspend fun areRequiredActivitiesAnswered(
        selectedContextId: Long
    ): Boolean {
        val hasActivities = settingDao.getIntSetting("ACTIVITY_MODULE", 0) == 1
        println("hasActivities: $hasActivities")

        return if (hasActivities) {
            val areRequiredAnswered = validateAttendanceActivitiesUseCase(selectedContextId) is Result.Success<*>
            println("areRequiredAnswered: $areRequiredAnswered")

            when {
                areRequiredAnswered -> {
                    true
                }
                else -> {
                    val isAttendanceActivitiesFinalized =
                        areActivitiesFinalizedUseCase(selectedContextId)
                    println("areActivitiesFinalized: $isAttendanceActivitiesFinalized")

                    if (isAttendanceActivitiesFinalized.not()) {
                        println("default")
                        false
                    } else {
                        val hasAnsweredActivity = hasAnsweredActivityUseCase(selectedContextId)
                        println("hasAnsweredActivity: $hasAnsweredActivity")
                        hasAnsweredActivity
                    }
                }
            }
        } else {
            true
        }
    }

    private suspend fun areRequiredFormsAnswered(
        selectedContextId: Long
    ): Boolean {
        // Forms are checked only with view permission on "device_forms"; without it they count as
        // answered.
        return if (featureFlagDao.hasViewPermission("device_forms")) {
            val areAllRequiredAnswered =
                validateAttendanceFormsUseCase(
                    transactionId = selectedContextId
                ) is Result.Success<*>

            // Same fallback as for activities: a validation failure is excused only when forms are
            // finalized and an answer exists.
            when {
                areAllRequiredAnswered -> true
                !areFormsFinalizedUseCase(selectedContextId) -> false
                else -> hasAnsweredFormUseCase(selectedContextId)
            }
        } else {
            true
        }
    }

    /**
     * Missing required activities take precedence over unfinalized ones, so
     * MissingActivitiesException wins when both apply.
     */
    private suspend fun getActivitiesResult(
        selectedContextId: Long
    ): Outcome {
        return when {
            !areRequiredActivitiesAnswered(selectedContextId) -> {
                Outcome.ErrorOutcome(MissingActivitiesException(context))
            }
            !areActivitiesFinalized(selectedContextId) -> {
                Outcome.ErrorOutcome(UnfinalizedActivitiesException(context))
            }
            else -> Outcome.EmptyOutcome()
        }
    }

    /**
     * An id with no attendance record passes. Otherwise there are three cases, checked in order:
     * auto time-out by setting, auto time-out already triggered through preferences, and
     * restricted time-out.
     */
    private suspend fun getAttendanceResult(
        selectedContextId: Long
    ): Outcome {
        val record = attendanceDao.getRecordById(selectedContextId)

        return if (record == null) {
            Outcome.EmptyOutcome()
        } else {

            // Applies when AUTO_TIME_OUT is 1, the record is not overtime and the current time is
            // past the schedule end plus grace. Overtime records are never auto timed out here.
            val shouldAutoTimeOutByPreference =
                getAutoTimeOutSetting() == 1 &&
                attendanceDao.getRecordById(selectedContextId)?.let { record ->

                    if (record.isOvertime == 1) {
                        false
                    } else {
                        isWithinTimeOutWindow(selectedContextId).not()
                    }

                } ?: false

            when {
                shouldAutoTimeOutByPreference -> {
                    getAutoTimeOutResult(selectedContextId)
                }
                // A stored AUTO_TIMEOUT_TRIGGERED flag forces the auto time-out result whatever
                // the current setting is.
                preferences.getBoolean("AUTO_TIMEOUT_TRIGGERED", false) -> {
                    getAutoTimeOutResult(selectedContextId)
                }
                else -> {
                    // With AUTO_TIME_OUT 2, a non-overtime record past its window is refused
                    // instead of auto timed out.
                    val shouldRestrictTimeOut =
                        getAutoTimeOutSetting() == 2 &&
                        attendanceDao.getRecordById(selectedContextId)?.let { record ->

                            if (record.isOvertime == 1) {
                                false
                            } else {
                                isWithinTimeOutWindow(selectedContextId).not()
                            }

                        } ?: false

                    if (shouldRestrictTimeOut) {
                        Outcome.ErrorOutcome(RestrictedTimeOutException(context))
                    } else {
                        Outcome.EmptyOutcome()
                    }
                }
            }
        }
    }

    /**
     * Read fresh on each call, default 0. Callers compare against 0, 1 and 2 as the code stands.
     */
    private fun getAutoTimeOutSetting(): Int {
        return settingDao.getIntSetting("AUTO_TIME_OUT", 0)
    }

    /**
     * With no date, the default shift anchored to today is used. With a date, the shift for that
     * date is used, anchored to the date part of the value.
     */
    private fun getScheduleEndTime(
        targetDate: String? = null
    ): String? {
        val shift = if (targetDate == null) {
            storeScheduleDao.getDefaultShift()
        } else {
            storeScheduleDao.getShiftByDate(targetDate)
        }

        if (shift != null) {
            val scheduleStart = if (targetDate == null) {
                val today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
                "$today ${shift.startTime}"
            } else {
                // The date is parsed as a "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" timestamp. If parsing
                // fails, the raw targetDate string is used as the date part.
                val date = AppUtils.parseDate(targetDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                "${date?.let { AppUtils.formatDate(it, "yyyy-MM-dd") } ?: targetDate} ${shift.startTime}"
            }

            // shift.workHours is added with Calendar.SECOND, so it is treated as seconds. Example:
            // a start of "… 08:00:00" plus 32400 gives "… 17:00:00".
            return AppUtils.getAdjustedTime(
                scheduleStart,
                "yyyy-MM-dd HH:mm:ss",
                Calendar.SECOND,
                shift.workHours
            )
        }

        return null
    }

    /**
     * Uses the schedule of the record's own creation date, not today's, so a record from an
     * earlier day is measured against that day's shift end.
     */
    private fun isWithinTimeOutWindow(
        selectedContextId: Long
    ): Boolean {
        val attendance = attendanceDao.getRecordById(selectedContextId)
        val schedule = getScheduleEndTime(attendance?.createdDate)

        val isWithinWindow = schedule?.let { endTime ->

            val gracePeriod = settingDao.getIntSetting("TIME_OUT_GRACE_PERIOD", 0)

            // TIME_OUT_GRACE_PERIOD is in minutes, default 0. Example: an end of 17:00:00 with
            // grace 15 gives 17:15:00.
            val gracePeriodEnd = AppUtils.getAdjustedTime(
                endTime,
                "yyyy-MM-dd HH:mm:ss",
                Calendar.MINUTE,
                gracePeriod
            )

            val currentTime = timeProvider.getCurrentTime()
                .formatLocal("yyyy-MM-dd HH:mm:ss")

            // Strict less-than, so exactly at the grace end already counts as outside the window;
            // string order works because both sides share one format.
            currentTime < gracePeriodEnd
        } ?: true

        return isWithinWindow
    }

    /**
     * Always produces an error; only the exception type varies. AutoTimeOutUnfinalizedException is
     * chosen when something is still pending, and AutoTimeOutException otherwise.
     */
    private suspend fun getAutoTimeOutResult(
        selectedContextId: Long
    ): Outcome.ErrorOutcome {
        val activities = activityProvider.getFilteredActivityItems(selectedContextId)

        // With no filtered activity items, pending work means unanswered required activities,
        // unfinalized forms when forms exist, or unanswered required forms.
        val errorException: AttendanceException = if (activities.isEmpty()) {
            val hasNoPendingRequiredActivities = areRequiredActivitiesAnswered(selectedContextId)
            val hasNoPendingForms = when {
                !hasNoPendingRequiredActivities -> {
                    true
                }
                hasForms(selectedContextId) -> {
                    !areFormsFinalizedUseCase(selectedContextId)
                }
                else -> {
                    !areRequiredFormsAnswered(selectedContextId)
                }
            }

            if (hasNoPendingForms) {
                AutoTimeOutUnfinalizedException(context)
            } else {
                AutoTimeOutException(context)
            }
        } else {
            // With activity items present, only finalization of activities decides the type; forms
            // are not consulted.
            val hasNoPendingActivities = !areActivitiesFinalizedUseCase(selectedContextId)

            if (hasNoPendingActivities) {
                AutoTimeOutUnfinalizedException(context)
            } else {
                AutoTimeOutException(context)
            }
        }

        return Outcome.ErrorOutcome(errorException)
    }

    /**
     * Passes at once when forms are answered and finalized. Otherwise validation decides: a
     * failure returns its cause, and a success still fails with UnfinalizedFormsException if forms
     * are not finalized.
     */
    private suspend fun getFormsResult(
        selectedContextId: Long
    ): Outcome {
        val areRequiredAnswered = hasAnsweredFormUseCase(selectedContextId)
        val areFormsFinalized = areFormsFinalizedUseCase(selectedContextId)

        return when {
            areRequiredAnswered && areFormsFinalized -> Outcome.EmptyOutcome()
            else -> {
                val areRequiredFilled =
                    validateAttendanceFormsUseCase(transactionId = selectedContextId)
                // The two Result branches cover the validation outcome, so a validation error is
                // passed through unchanged.
                when (areRequiredFilled) {
                    is Result.Success<*> -> {
                        when {
                            !areFormsFinalized -> {
                                Outcome.ErrorOutcome(UnfinalizedFormsException(context))
                            } else -> {
                                Outcome.EmptyOutcome()
                            }
                        }
                    }
                    is Result.Failure<*> -> {
                        Outcome.ErrorOutcome(areRequiredFilled.cause)
                    }
                }
            }
        }
    }

    /**
     * Each returned pair's second element is a list of items. Forms count as present when any item
     * has a non-null transactionId, and an empty list gives false.
     */
    private suspend fun hasForms(
        selectedContextId: Long
    ): Boolean {
        val hasForms =
            getAttendanceFormsUseCase(selectedContextId)
                .map { it.second }
                .flatten()
                .any { it.transactionId != null }

        return hasForms
    }
}

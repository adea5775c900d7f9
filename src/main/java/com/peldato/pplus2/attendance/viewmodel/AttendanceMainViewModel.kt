package com.peldato.pplus2.attendance.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.attendance.data.AttendanceRecordSource
import app.attendance.data.AttendanceStateStore
import app.attendance.data.AutoTimeOutScheduler
import app.attendance.data.SettingsStore
import app.attendance.model.AttendanceForm
import app.attendance.overtime.ValidateTimeOutJob
import app.attendance.usecase.GetItinerariesFlowUseCase
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.timekeeping.model.AttendanceRecord
import com.peldato.data.cache.PplusDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the attendance main screen: today's attendances, the open one, and the outcome of the
 * time-out checks (ValidateTimeOutJob) that decide whether the user may time out now. Built by
 * AttendanceMainViewModelFactory, arguments in its order.
 */
class AttendanceMainViewModel(
    val app: Application,
    val appDatabase: PplusDb,
    val prefs: PreferenceStore,
    val timeProvider: TimeProvider,
    val attendanceRecordSource: AttendanceRecordSource,
    val attendanceValidator: AttendanceStateStore,
    val settingsStore: SettingsStore,
    val getItinerariesFlowUseCase: GetItinerariesFlowUseCase,
) : ViewModel() {

    /** Today's attendances, newest first. */
    val records = MutableLiveData<List<AttendanceRecord>>()

    /** The open attendance, null when the user is not timed in. */
    val activeAttendance = MutableLiveData<AttendanceRecord?>()

    /** True when the time-out checks passed: the time-out screen may open. */
    val validated = StateLiveData<Boolean>()
    val errorMessage = StateLiveData<String?>()

    /** Set when the time-in checks (AttendanceValidatorImpl.findByDate) passed: the time-in screen may open. */
    val timeInAllowed = MutableLiveData<Boolean>()

    /** The in id of an attendance that was timed out automatically. */
    val autoTimeOut = MutableLiveData<Long>()

    /** The in id of an attendance whose time-out is not allowed yet. */
    val restrictedTimeOut = MutableLiveData<Long>()

    /** A message listing the forms that keep the user from timing out. */
    val formsError = MutableLiveData<String>()

    /** The in id of an attendance that needs activities before the time-out. */
    val missingActivities = StateLiveData<Long>()

    /** The in id of an attendance whose activities are not finalized. */
    val unfinalizedActivities = StateLiveData<Long>()

    fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            records.postValue(loadRecords(timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")))
            activeAttendance.postValue(findActiveAttendance(null))
        }
    }

    /**
     * The latest attendance of the store (of any store when storeId is null) while it has no time
     * out; null otherwise.
     */
    fun findActiveAttendance(storeId: Long?): AttendanceRecord? =
        attendanceValidator.getPolicy(storeId, false)?.takeIf { it.outId == null }

    /**
     * Runs the time-in checks of the validator (schedule, day off, a finished time-out at the store, the schedule's
     * end, overtime today); the store and the geofence are checked on the time-in screen once a store is picked.
     */
    fun validateTimeIn() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = attendanceValidator.findByDate(null, null)
            if (result.success) timeInAllowed.postValue(true)
            else errorMessage.postValue(result.error?.message ?: app.getString(com.peldato.pplus2.R.string.something_went_wrong))
        }
    }

    /**
     * Runs the time-out checks for the open attendance; notify shows the plain messages too.
     */
    fun validateTimeOut(notify: Boolean) {
        viewModelScope.launch {
            ValidateTimeOutJob(this@AttendanceMainViewModel, notify).invoke()
        }
    }

    /** The id of the stored time-in record for inId (the attendance id the other screens use). */
    fun getAttendanceId(inId: Long): Long =
        appDatabase.attendanceDao().getRecordById(inId)?.id ?: inId

    /** Reads today's attendances and the open one again after attendanceId changed. */
    fun refreshAttendance(attendanceId: Long) {
        records.postValue(loadRecords(timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")))
        activeAttendance.postValue(findActiveAttendance(null))
    }

    /** Sets the auto time-out alarm again for the open attendance. */
    fun resetTimeOut() {
        AutoTimeOutScheduler(app).scheduleAutoTimeOut()
    }

    suspend fun showAutoTimeOut(inId: Long) {
        autoTimeOut.postValue(inId)
        withContext(Dispatchers.IO) {
            records.postValue(loadRecords(timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")))
        }
    }

    fun showRestrictedTimeOut(inId: Long) {
        restrictedTimeOut.postValue(inId)
    }

    fun showFormsError(forms: List<AttendanceForm>, message: String) {
        formsError.postValue(message + "\n\n" + forms.joinToString("\n") { it.formName })
    }

    /** The attendances created on date (yyyy-MM-dd), newest first, with their finished breaks. */
    private fun loadRecords(date: String): List<AttendanceRecord> {
        val dao = appDatabase.attendanceDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT a.id AS in_id, b.id AS out_id, a.created_date AS time_in, b.created_date AS time_out, " +
                "a.store_id AS store_id, COALESCE(COUNT(c.id), 0) AS breaks, b.status AS timeout_status, " +
                "a.is_overtime AS is_overtime FROM txn_attendance_in a " +
                "LEFT JOIN txn_attendance_out b ON a.id = b.attendance_in_id " +
                "LEFT JOIN txn_break c ON a.id = c.attendance_id AND c.end_time IS NOT NULL " +
                "WHERE DATE(a.created_date) = DATE(?) GROUP BY a.id ORDER BY a.created_date DESC",
            1,
        )
        query.bindString(1, date)
        val cursor = DBUtil.query(dao.db, query, false, null)
        try {
            val inIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "in_id")
            val outIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "out_id")
            val timeInIx = CursorUtil.getColumnIndexOrThrow(cursor, "time_in")
            val timeOutIx = CursorUtil.getColumnIndexOrThrow(cursor, "time_out")
            val storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id")
            val breaksIx = CursorUtil.getColumnIndexOrThrow(cursor, "breaks")
            val statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "timeout_status")
            val overtimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime")
            val list = ArrayList<AttendanceRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = AttendanceRecord()
                record.inId = cursor.getLong(inIdIx)
                record.outId = if (cursor.isNull(outIdIx)) null else cursor.getLong(outIdIx)
                record.timeIn = cursor.getString(timeInIx)
                record.timeOut = cursor.getString(timeOutIx)
                record.storeId = cursor.getLong(storeIdIx)
                record.breaks = cursor.getString(breaksIx)
                record.timeoutStatus = if (cursor.isNull(statusIx)) 0 else cursor.getInt(statusIx)
                record.isOvertime = cursor.getInt(overtimeIx)
                list.add(record)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }
}

/** LiveData that the time-out checks (ValidateTimeOutJob) set from their IO context: off the main thread the value is posted. */
class StateLiveData<T> : MutableLiveData<T>() {
    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }
}

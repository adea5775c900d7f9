package com.peldato.pplus2.attendance.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.attendance.data.SettingsStore
import app.attendance.entry.AttendanceFile
import app.attendance.entry.AttendanceRecord
import app.attendance.entry.Store
import app.attendance.model.Location
import app.attendance.overtime.LogOvertimeJob
import app.attendance.usecase.GetItinerariesFlowUseCase
import app.port.TimeProvider
import app.preferences.PreferenceStore
import com.peldato.data.cache.PplusDb
import kotlinx.coroutines.launch

/**
 * State of the overtime screen (LogOvertimeActivity): the store, the current location and the
 * photo of the overtime, and the outcome of LogOvertimeJob, which logs the overtime time in, or
 * its time out when an overtime is open. Built by LogOvertimeViewModelFactory, arguments in its
 * order.
 */
class LogOvertimeViewModel(
    val app: Application,
    val database: PplusDb,
    val prefs: PreferenceStore,
    val settingsStore: SettingsStore,
    val timeProvider: TimeProvider,
    val getItinerariesFlowUseCase: GetItinerariesFlowUseCase,
) : ViewModel() {

    /** File name of the photo taken for the overtime, under files/attendance; null until taken. */
    val photo = MutableLiveData<String?>()
    val selectedStore = MutableLiveData<Store?>()
    val location = MutableLiveData<Location?>()

    /** True once the overtime record is stored. */
    val saved = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()

    fun showMessage(text: String) {
        message.postValue(text)
    }

    /** Runs LogOvertimeJob (a member named like the job's own logOvertime would shadow it and loop). */
    fun submit(remark: String?) {
        viewModelScope.launch { LogOvertimeJob(this@LogOvertimeViewModel, remark)() }
    }

    /** True while an overtime time in has no time out. */
    fun hasActiveTimeIn(): Boolean = getOvertimeRecord() != null

    /** The open overtime time-in record, newest first; null when there is none. */
    fun getOvertimeRecord(): AttendanceRecord? {
        val dao = database.attendanceDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT a.id FROM txn_attendance_in a LEFT JOIN txn_attendance_out b ON a.id = b.attendance_in_id " +
                "WHERE a.is_overtime = ? AND b.id IS NULL ORDER BY a.created_date DESC LIMIT 1",
            1,
        )
        query.bindLong(1, 1)
        val cursor = DBUtil.query(dao.db, query, false, null)
        val id = try {
            if (cursor.moveToFirst()) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
        return id?.let { dao.getRecordById(it) }
    }

    /** A photo goes with the record only when one was taken. */
    fun isReadyToSave(): Boolean = photo.value != null

    /** Stores the photo of the overtime as the attachment of record recordId of table. */
    fun saveTransaction(recordId: Long, table: String) {
        val fileName = photo.value ?: return
        val time = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val file = AttendanceFile()
        file.tableId = database.attachmentDao().findIdByName(table)
        file.entryId = recordId
        file.attendanceId = recordId
        file.filename = fileName
        // As the time-in's photo row (SaveAttendanceFileTask): no code, and the object key is the file name.
        file.code = ""
        file.s3Key = fileName
        file.type = 1
        file.status = 1
        file.newEntry = 1
        file.createdDate = time
        file.modifiedDate = time
        database.attendanceDao().saveRecordRange(file)
    }
}

/*
 * Records an overtime clock-out. It takes the current time, the last known location and the
 * selected store, and builds an attendance row from them. It inserts that row through the
 * attendance DAO. It then saves a transaction under "txn_attendance_out" for the inserted id, but
 * only when the view model says it is ready.
 */
package app.attendance.overtime

import app.attendance.entry.AttendanceInRecord
import app.attendance.entry.AttendanceRecord
import app.util.AppUtils
import com.peldato.pplus2.attendance.viewmodel.LogOvertimeViewModel

suspend fun overtimeOut(viewModel: LogOvertimeViewModel, timeRecord: AttendanceRecord, remark: String) {
    val timeProvider = viewModel.timeProvider
    val currentTime = timeProvider.getCurrentTime()
    // 'Z' is a quoted literal, so it is appended as text rather than computed from an offset.
    val attendanceTime: String = currentTime.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    val lastLocation = viewModel.location.value
    val store = viewModel.selectedStore.value
    // This is null when the location or the store is missing, and the record then stores 0.0.
    val distance = AppUtils.haversineDistance(
        lastLocation?.latitude,
        lastLocation?.longitude,
        store?.getLatitude(),
        store?.getLongitude()
    )

    // A mocked location is stored as 1, otherwise 0, and the same timestamp fills both time
    // fields.
    val record = AttendanceInRecord(
        timeRecord.getStoreId(),
        timeRecord.getId(),
        0,
        remark,
        lastLocation?.address,
        lastLocation?.latitude,
        lastLocation?.longitude,
        if (lastLocation?.isMocked == true) 1 else 0,
        1,
        attendanceTime,
        attendanceTime,
        currentTime.isServerTime,
        distance ?: 0.0,
        1
    )
    val id = viewModel.database.attendanceDao().insertThread(record)

    // The transaction refers to the id returned by the insert, so the insert must finish first.
    if (viewModel.isReadyToSave()) {
        viewModel.saveTransaction(id, "txn_attendance_out")
    }
}

/*
 * Logs overtime from the overtime view model. It first checks two preconditions: a photo, when the
 * OVERTIME_IMAGE setting requires one, and a selected store. If a time-in is active, it closes it
 * with an overtime out. Otherwise it checks clock-out eligibility for today and inserts a new
 * overtime attendance record. Outcomes come back through showMessage or by posting true to saved.
 */
package app.attendance.overtime

import app.attendance.entry.AttendanceRecord
import app.util.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.viewmodel.LogOvertimeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LogOvertimeJob(
  private val viewModel: LogOvertimeViewModel,
  private val remark: String?
) {
  suspend operator fun invoke() {
    // Only a stored 1 turns the photo rule on, and a missing setting defaults to 0, so by default
    // no photo is needed.
    val requireImage = viewModel.database.settingDao()
      .getIntSetting("OVERTIME_IMAGE", 0) == 1
    // The branches are tried in order, so a missing photo is reported before a missing store and
    // only one message is shown.
    when {
      requireImage && viewModel.photo.value == null -> {
        viewModel.showMessage(viewModel.app.getString(R.string.image_required))
      }

      viewModel.selectedStore.value == null -> {
        viewModel.showMessage(viewModel.app.getString(R.string.select_store_first))
      }

      else -> {
        viewModel.logOvertime(remark)
      }
    }
  }

  private suspend fun LogOvertimeViewModel.logOvertime(remarks: String?) {
    // An active time-in means this call ends overtime. Without one, it starts a new overtime
    // record.
    if (hasActiveTimeIn()) {
      withContext(Dispatchers.IO) {
        val timeRecord = getOvertimeRecord()

        if (timeRecord == null) {
          showMessage(app.getString(R.string.something_went_wrong))
        } else {
          withContext(Dispatchers.IO) {
            overtimeOut(this@logOvertime, timeRecord, remarks ?: "")
          }

          // saved is posted only after an overtime record was found and passed to overtimeOut.
          saved.postValue(true)
        }
      }
    } else {
      withContext(Dispatchers.IO) {
        // Eligibility is keyed by the local date in yyyy-MM-dd form.
        val date = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd")
        val result = settingsStore.checkClockOutEligibility(date)

        if (result.success) {
          withContext(Dispatchers.IO) {
            val storeValue = selectedStore.value

            if (storeValue != null) {
              val location = location.value
              val deviceInstant = timeProvider.getCurrentTime()
              val time = deviceInstant.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
              // A null distance from the helper is stored as 0.0.
              val distance = AppUtils.haversineDistance(
                location?.latitude, location?.longitude,
                storeValue.latitude, storeValue.longitude
              ) ?: 0.0

              // Both time fields hold the same device timestamp. The mocked flag is 1 only when a
              // location exists and reports isMocked as true.
              val record = AttendanceRecord(
                storeValue.id, 0, remarks, location?.address,
                location?.latitude, location?.longitude,
                if (location?.isMocked == true) 1 else 0,
                storeValue.isReliever, 1, 4,
                time, time, deviceInstant.isServerTime, distance, 1
              )

              val recordId = database.attendanceDao().insertRecord(record)

              // The new row id links the saved transaction. When isReadyToSave is false, the
              // record is inserted but no transaction is saved.
              if (isReadyToSave()) {
                saveTransaction(recordId, "txn_attendance_in")
              }
            }
          }

          saved.postValue(true)
        } else {
          // The eligibility error's own message is shown when present, and a generic one
          // otherwise.
          val message = result.error?.message ?: app.getString(R.string.something_went_wrong)
          showMessage(message)
        }
      }
    }
  }
}

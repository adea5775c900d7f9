/*
 * Checks whether the active attendance may be timed out and turns each failure into a reaction on
 * the main attendance view model. Overtime sessions are checked through settingsStore.loadSession,
 * and regular ones through attendanceValidator.loadSummary. Each path maps typed exceptions to
 * dialogs, form errors, flags or messages. On the regular path, notify controls the success
 * handling and the generic messages. Except for a snoozed auto time out, the regular path also
 * reloads the attendance after any failed check.
 */
package app.attendance.overtime

import com.peldato.domain.exception.HasDraftFormException
import com.peldato.domain.exception.MissingRequiredFormsException
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.validator.AttendanceException
import com.peldato.pplus2.attendance.validator.AutoTimeOutException
import com.peldato.pplus2.attendance.validator.AutoTimeOutUnfinalizedException
import com.peldato.pplus2.attendance.validator.MissingActivitiesException
import com.peldato.pplus2.attendance.validator.RestrictedTimeOutException
import com.peldato.pplus2.attendance.validator.UnfinalizedActivitiesException
import com.peldato.pplus2.attendance.viewmodel.AttendanceMainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ValidateTimeOutJob(
  private val viewModel: AttendanceMainViewModel,
  private val notify: Boolean
) {
  suspend operator fun invoke() {
    // With no active attendance, nothing is validated and no state changes.
    val record = viewModel.findActiveAttendance(null) ?: return

    // isOvertime is an int flag, and only 1 selects the overtime checks.
    if (record.isOvertime == 1) {
      viewModel.validateTimeOutOvertime(record.inId)
    } else {
      viewModel.validateTimeOutAttendance(record.inId)
    }
  }

  /**
   * This path ignores notify. Success always sets validated, and every error reaches errorMessage
   * or a dialog.
   */
  private suspend fun AttendanceMainViewModel.validateTimeOutOvertime(inId: Long) {
    withContext(Dispatchers.IO) {
      val result = settingsStore.loadSession(inId)

      when {
        result.success -> {
          validated.value = true
        }

        // when tries branches top to bottom, so a type matched here never falls through to the
        // AttendanceException branch.
        result.error is AutoTimeOutException -> {
          // Check if auto time out is snoozed
          if (settingsStore.isSettingEnabled("AUTO_TIMEOUT_IS_SNOOZED")) {
            // When snoozed, resetTimeOut runs instead of showAutoTimeOut.
            resetTimeOut()
          } else {
            showAutoTimeOut(inId)
          }
        }

        result.error is AutoTimeOutUnfinalizedException -> {
          errorMessage.value = result.error.unfinalizedMessage
        }

        result.error is RestrictedTimeOutException -> {
          showRestrictedTimeOut(inId)
        }

        result.error is MissingRequiredFormsException -> {
          // Missing forms and draft forms share showFormsError and differ only in the message
          // shown.
          showFormsError(result.error.forms, app.getString(R.string.fill_up_save_following_forms))
        }

        result.error is HasDraftFormException -> {
          showFormsError(result.error.forms, app.getString(R.string.forms_with_incomplete_data))
        }

        result.error is AttendanceException -> {
          errorMessage.value = result.error.message
        }

        else -> {
          errorMessage.value = app.getString(R.string.something_went_wrong)
        }
      }
    }
  }

  /**
   * notify gates the success handling and the plain error messages. Dialogs, form errors and
   * activity flags are set either way.
   */
  private suspend fun AttendanceMainViewModel.validateTimeOutAttendance(inId: Long) {
    withContext(Dispatchers.IO) {
      val result = attendanceValidator.loadSummary(inId)

      if (result.success) {
        // Without notify, a passing check returns without touching validated or the timeout.
        if (notify) {
          resetTimeOut()
          validated.value = true
        }
        return@withContext
      }

      when {
        result.error is AutoTimeOutException -> {
          // Check if auto time out is snoozed
          if (settingsStore.isSettingEnabled("AUTO_TIMEOUT_IS_SNOOZED")) {
            resetTimeOut()
            // Returning here skips the attendance reload at the end.
            return@withContext
          }
          showAutoTimeOut(inId)
        }

        result.error is AutoTimeOutUnfinalizedException -> {
          if (notify) {
            errorMessage.value = result.error.unfinalizedMessage
          }
        }

        result.error is RestrictedTimeOutException -> {
          showRestrictedTimeOut(inId)
        }

        result.error is MissingRequiredFormsException -> {
          showFormsError(result.error.forms, app.getString(R.string.fill_up_save_following_forms))
        }

        result.error is HasDraftFormException -> {
          showFormsError(result.error.forms, app.getString(R.string.forms_with_incomplete_data))
        }

        result.error is MissingActivitiesException -> {
          // Missing and unfinalized activities store the in id in their own fields instead of
          // setting a message.
          missingActivities.value = inId
        }

        result.error is UnfinalizedActivitiesException -> {
          unfinalizedActivities.value = inId
        }

        result.error is AttendanceException -> {
          // A silent check still reaches the reload below even though no message is set.
          if (notify) {
            errorMessage.value = result.error.message
          }
        }

        else -> {
          if (notify) {
            errorMessage.value = app.getString(R.string.something_went_wrong)
          }
        }
      }

      // Reload the attendance after a failed validation
      val attendanceId = getAttendanceId(inId)
      // getAttendanceId turns the in id into the id that refreshAttendance takes.
      refreshAttendance(attendanceId)
    }
  }
}

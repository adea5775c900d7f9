/*
 * Runs validation for an attendance and reports the outcome through the view model's LiveData. It
 * posts true on success, the offending forms for missing-required or draft failures, and true to
 * error for any other failure. postValue lets this run off the main thread.
 */
package app.attendance.forms

import com.peldato.domain.exception.HasDraftFormException
import com.peldato.domain.exception.MissingRequiredFormsException
import com.peldato.pplus2.attendance.forms.AttendanceFormsViewModel
import app.attendance.model.Result

internal suspend fun validateFormsTask(
    model: AttendanceFormsViewModel,
    attendanceId: Long,
) {
    when (val result = model.validateUseCase.execute(attendanceId)) {
        is Result.Success<*> -> model.validated.postValue(true)
        is Result.Failure<*> -> when (val cause = result.cause) {
            is MissingRequiredFormsException ->
                model.missingForms.postValue(cause.forms)
            is HasDraftFormException ->
                model.draftForms.postValue(cause.forms)
            else -> model.error.postValue(true)
        }
    }
}

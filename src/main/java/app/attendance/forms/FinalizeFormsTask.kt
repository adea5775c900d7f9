/*
 * Finalizes the attendance's forms, stamped with the current time from the provider, then reloads
 * the view model so the screen reflects the change.
 */
package app.attendance.forms

import app.data.datasource.AttendanceFormCache
import com.peldato.pplus2.attendance.forms.AttendanceFormsViewModel

internal suspend fun finalizeFormsTask(
    model: AttendanceFormsViewModel,
    attendanceId: Long,
) {
    val timePreference = model.formTimeUseCase.timeProvider.getCurrentTime()
    (model.formTimeUseCase
        .formRepository
        .cache as AttendanceFormCache)
        .finalizeForms(
            attendanceId,
            timePreference,
        )
    model.reload(attendanceId)
}

/*
 * Validates an attendance-in's forms. Form transactions are gathered across every frequency. From
 * these, two lists are built: required forms whose period has ended with no transaction inside it,
 * and forms left as drafts. Missing required forms take precedence over drafts in the returned
 * Failure; otherwise the result is Success.
 */
package app.attendance.usecase

import app.attendance.model.AttendanceForm
import app.attendance.model.AttendanceIn
import app.attendance.model.Result
import app.port.TimeProvider
import app.repository.AttendanceRepository
import app.repository.FormTransactionRepository
import app.repository.FrequencyRepository
import app.repository.ThreadCacheHolder
import app.util.helpers.AppUtils
import com.peldato.domain.exception.HasDraftFormException
import com.peldato.domain.exception.MissingRequiredFormsException
import java.util.Date

class ValidateAttendanceFormsUseCase(
    private val attendanceRepository: AttendanceRepository,
    private val formRepository: FormTransactionRepository,
    private val frequencyRepository: FrequencyRepository,
    private val settingRepository: ThreadCacheHolder,
    private val timeProvider: TimeProvider
) {
    suspend fun execute(attendanceId: Long): Result<Unit> {
        val attendance = attendanceRepository.getAttendanceIn(attendanceId)
            ?: return Result.Failure(Exception("Attendance Not Found"))

        val frequencies = frequencyRepository.getFrequencies()
        val forms = mutableListOf<AttendanceForm>()
        for (frequency in frequencies) {
            val frequencyForms = formRepository.getFormTransactions(attendanceId, frequency.id)
            forms.addAll(frequencyForms)
        }

        // Both lists are built before the check, and the missing-required failure is reported
        // first even when drafts also exist.
        val mandatoryForms = getMissingRequiredForm(forms, attendance)
        val draftForms = getDraftForms(forms)

        return when {
            mandatoryForms.isNotEmpty() -> Result.Failure(MissingRequiredFormsException(mandatoryForms))
            draftForms.isNotEmpty() -> Result.Failure(HasDraftFormException(draftForms))
            else -> Result.Success(Unit)
        }
    }

    private fun getDraftForms(forms: List<AttendanceForm>): List<AttendanceForm> {
        // A draft is a form that has a transaction whose required answers are incomplete; a form
        // with no transaction is never a draft.
        return forms.filter { it.transactionId != null && !it.isRequiredAnswered }
    }

    suspend fun getMissingRequiredForm(
        forms: List<AttendanceForm>,
        attendance: AttendanceIn
    ): List<AttendanceForm> {
        // If createdDate doesn't parse with this pattern, no form is reported as missing.
        val attendanceTimeIn = AppUtils.parseDate(attendance.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: return emptyList()
        if (forms.isEmpty()) return emptyList()
        val currentTime = timeProvider.getCurrentTime().date

        val mandatoryForms = mutableListOf<AttendanceForm>()

        var endDate: Date? = null
        var startDate: Date? = null
        val frequencies = frequencyRepository.getFrequencies()
        // The week start setting defaults to "Monday" and sets the WEEKLY period bounds.
        val startOfTheWeek = settingRepository.get("START_OF_THE_WEEK", "Monday")

        for (form in forms.filter { it.formRequired }) {
            // Required forms already answered in a transaction are never reported.
            if (form.transactionId != null && form.isRequiredAnswered) {
                continue
            }
            // A form whose frequency or frequency code cannot be found is skipped rather than
            // reported.
            val frequency = frequencies.find { it.id == form.frequencyId } ?: continue
            val frequencyCode = frequency.code ?: continue
            // For ONETIME the end is now, so the day check below never skips it.
            endDate = when (frequencyCode) {
                "ONETIME" -> currentTime
                "DAILY" -> AppUtils.endOfDay(attendanceTimeIn)
                "WEEKLY" -> AppUtils.endOfWeek(attendanceTimeIn, startOfTheWeek)
                "MONTHLY" -> AppUtils.endOfMonth(attendanceTimeIn)
                "QUARTERLY" -> AppUtils.endOfQuarter(attendanceTimeIn)
                "YEARLY" -> AppUtils.endOfYear(attendanceTimeIn)
                else -> null
            }
            endDate ?: continue
            // The yyyy-MM-dd strings sort like dates, so a form is checked only once today reaches
            // its period's last day. For example, a WEEKLY form checked mid-week is skipped, but a
            // DAILY form checked on the attendance day is checked.
            if (AppUtils.formatDate(currentTime, "yyyy-MM-dd") < AppUtils.formatDate(endDate, "yyyy-MM-dd")) continue
            startDate = when (frequencyCode) {
                "ONETIME" -> AppUtils.startOfTime(attendanceTimeIn)
                "DAILY" -> AppUtils.startOfDay(attendanceTimeIn)
                "WEEKLY" -> AppUtils.startOfWeek(attendanceTimeIn, startOfTheWeek)
                "MONTHLY" -> AppUtils.startOfMonth(attendanceTimeIn)
                "QUARTERLY" -> AppUtils.startOfQuarter(attendanceTimeIn)
                "YEARLY" -> AppUtils.startOfYear(attendanceTimeIn)
                else -> null
            }
            startDate ?: continue
            // The form counts as missing only if no transaction for this form and attendance falls
            // within the period from startDate to endDate.
            if (!formRepository.hasFormTransactionsBetween(
                    attendance.attendanceId,
                    form.formId,
                    startDate,
                    endDate
                )) {
                mandatoryForms.add(form)
            }
        }
        // Missing forms keep the order of the input list.
        return mandatoryForms
    }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(transactionId: Long): Result<Unit> = execute(transactionId)
}

/*
 * Builds, for one member, the forms still open in each frequency period. execute loads all
 * frequencies and maps each frequency code to a period around the current time. For each one it
 * fetches that frequency's forms and, through removeAnsweredRequired, drops those the member
 * already has a transaction for within that period. The remaining forms are sorted, frequencies
 * left with no forms are omitted, and invoke simply delegates to execute.
 */
package app.attendance.usecase

import app.attendance.model.AttendanceForm
import app.attendance.model.Frequency
import app.port.TimeProvider
import app.repository.FormTransactionRepository
import app.repository.FrequencyRepository
import app.repository.ThreadCacheHolder
import app.util.helpers.AppUtils.endOfDay
import app.util.helpers.AppUtils.endOfMonth
import app.util.helpers.AppUtils.endOfQuarter
import app.util.helpers.AppUtils.endOfTime
import app.util.helpers.AppUtils.endOfWeek
import app.util.helpers.AppUtils.endOfYear
import app.util.helpers.AppUtils.startOfDay
import app.util.helpers.AppUtils.startOfMonth
import app.util.helpers.AppUtils.startOfQuarter
import app.util.helpers.AppUtils.startOfTime
import app.util.helpers.AppUtils.startOfWeek
import app.util.helpers.AppUtils.startOfYear
import java.util.Date

/**
 * Holds no state beyond its four injected collaborators.
 */
class GetAttendanceFormsUseCase(
    private val formRepository: FormTransactionRepository,
    private val frequencyRepository: FrequencyRepository,
    private val settingRepository: ThreadCacheHolder,
    private val timeProvider: TimeProvider,
) {

    /**
     * Pairs keep the order in which the repository returns frequencies; a frequency whose forms
     * are all answered, or whose code is unrecognised, yields no pair.
     */
    suspend fun execute(memberId: Long): List<Pair<Frequency, List<AttendanceForm>>> {
        val frequencies = frequencyRepository.getFrequencies()
        // Read once so every frequency's period is computed from the same instant, even if the
        // mapping runs across a day boundary.
        val currentDate = timeProvider.getCurrentTime().date
        // Only the WEEKLY bounds use this value; it is read once here rather than per frequency.
        val startOfTheWeek =
            settingRepository.get("START_OF_THE_WEEK", "Monday")

        // The sort key is !formRequired because false orders before true, so a required form
        // precedes an optional one; ties fall to formSequence, e.g. (optional, 1), (required, 5)
        // becomes required 5, then optional 1.
        return frequencies.map {
            // ONETIME spans startOfTime to endOfTime, so any past transaction hides the form;
            // codes outside the six listed give an empty list, which the final filter drops.
            val attendanceForms = when (it.code) {
                "ONETIME" -> formRepository.getFormTransactions(memberId, it.id)
                    .removeAnsweredRequired(memberId, startOfTime(currentDate), endOfTime(currentDate))
                "DAILY" -> formRepository.getFormTransactions(memberId, it.id)
                    .removeAnsweredRequired(memberId, startOfDay(currentDate), endOfDay(currentDate))
                "WEEKLY" -> formRepository.getFormTransactions(memberId, it.id)
                    .removeAnsweredRequired(
                        memberId,
                        startOfWeek(currentDate, startOfTheWeek),
                        endOfWeek(currentDate, startOfTheWeek)
                    )
                "MONTHLY" -> formRepository.getFormTransactions(memberId, it.id)
                    .removeAnsweredRequired(memberId, startOfMonth(currentDate), endOfMonth(currentDate))
                "QUARTERLY" -> formRepository.getFormTransactions(memberId, it.id)
                    .removeAnsweredRequired(memberId, startOfQuarter(currentDate), endOfQuarter(currentDate))
                "YEARLY" -> formRepository.getFormTransactions(memberId, it.id)
                    .removeAnsweredRequired(memberId, startOfYear(currentDate), endOfYear(currentDate))
                else -> emptyList()
            }

            // Required forms first, then by sequence
            it to attendanceForms
                .sortedWith(compareBy<AttendanceForm>({ form -> !form.formRequired }, { form -> form.formSequence }))
        }.filter { it.second.isNotEmpty() }
    }

    // Keeps only the forms that have no transaction of the member within the given period
    private suspend fun List<AttendanceForm>.removeAnsweredRequired(
        memberId: Long,
        startDate: Date,
        endDate: Date,
    ): List<AttendanceForm> {
        val forms = mutableListOf<AttendanceForm>()
        // One suspending repository query per form, run sequentially; input order is preserved.
        forEach { form ->
            if (!formRepository.hasFormTransactionsBetween(
                    memberId,
                    form.formId,
                    startDate,
                    endDate
                )
            ) {
                forms.add(form)
            }
        }
        // Empty when every form already has a transaction in the period.
        return forms
    }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(memberId: Long): List<Pair<Frequency, List<AttendanceForm>>> = execute(memberId)
}

/*
 * Decides whether an attendance record still lacks required activities, returning Success or a
 * Failure that carries the missing ones. execute loads the attendance and collects its activity
 * items for every frequency. It keeps the required ones and passes them to
 * getMissingRequiredActivity. That method skips activities already recorded or whose period has
 * not yet ended. For each remaining activity it asks the repository about its frequency's period
 * and collects those not found.
 */
package app.attendance.usecase

import app.attendance.model.AttendanceActivity
import app.attendance.model.AttendanceIn
import app.attendance.model.Result
import app.port.TimeProvider
import app.repository.ActivityItemRepository
import app.repository.AttendanceRepository
import app.repository.FrequencyRepository
import app.repository.ThreadCacheHolder
import app.util.helpers.endOfDay
import app.util.helpers.endOfMonth
import app.util.helpers.endOfQuarter
import app.util.helpers.endOfWeek
import app.util.helpers.endOfYear
import app.util.helpers.formatTo as formatDate
import app.util.helpers.AppUtils.parseDate
import app.util.helpers.startOfDay
import app.util.helpers.startOfMonth
import app.util.helpers.startOfQuarter
import app.util.helpers.startOfTime
import app.util.helpers.startOfWeek
import app.util.helpers.startOfYear
import com.peldato.domain.exception.MissingRequiredActivitiesException

class ValidateAttendanceActivitiesUseCase(
    private val attendanceRepository: AttendanceRepository,
    private val activityRepository: ActivityItemRepository,
    private val frequencyRepository: FrequencyRepository,
    private val settingRepository: ThreadCacheHolder,
    private val timeProvider: TimeProvider
) {
    /**
     * An unknown attendance id yields a Failure wrapping a plain Exception before any activity
     * lookup.
     */
    suspend fun execute(attendanceId: Long): Result<Unit> {
        val attendance = attendanceRepository.getAttendanceIn(attendanceId)
            ?: return Result.Failure(Exception())

        val activities = mutableListOf<AttendanceActivity>()
        // Items are fetched once per frequency and concatenated in the order getFrequencies
        // returns them; with no frequencies the list stays empty and the result is Success.
        frequencyRepository.getFrequencies().forEach { frequency ->
            val frequencyActivities = activityRepository.getActivityItemsForAttendance(
                attendanceId, frequency.id
            )
            activities.addAll(frequencyActivities)
        }

        val missingActivities =
            getMissingRequiredActivity(activities.filter { it.activityRequired }, attendance)

        return if (missingActivities.isEmpty()) {
            Result.Success(Unit)
        } else {
            Result.Failure(MissingRequiredActivitiesException(missingActivities))
        }
    }

    suspend fun getMissingRequiredActivity(
        activityList: List<AttendanceActivity>,
        attendance: AttendanceIn
    ): List<AttendanceActivity> {
        // If createdDate cannot be parsed, an empty list comes back, which execute reports as
        // Success.
        val attendanceDate =
            parseDate(attendance.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: return emptyList()
        // attendanceTime is the provider's current time, while attendanceDate is the creation
        // time; periods are built from the creation date, but due checks use now.
        val attendanceTime = timeProvider.getCurrentTime().date
        val missingMandatoryList = mutableListOf<AttendanceActivity>()

        val frequencies = frequencyRepository.getFrequencies()
        // The week-start setting is read once and shared by the weekly end and start calculations.
        val startOfWeek =
            settingRepository.get("START_OF_THE_WEEK", "Monday")

        loop@ for (activity in activityList) {
            // An activity counts as done when it has a transaction id or the repository reports it
            // for the store on today or on the creation date.
            if (activity.transactionId != null || activityRepository.hasActivityOnDate(
                    activity.activityId,
                    attendance.storeId,
                    attendanceTime
                ) ||
                activityRepository.hasActivityOnDate(
                    activity.activityId, attendance.storeId, attendanceDate
                )
            ) continue@loop

            // Activities with an unknown frequency id or code, or whose period bound comes back
            // null, are skipped rather than reported.
            val frequency = frequencies.find { it.id == activity.frequencyId }
                ?: continue@loop

            val frequencyCode = frequency.code ?: continue@loop

            // For ONETIME the due date is now, so the check below never skips it. A WEEKLY
            // activity created mid-week and checked the same day has its week's end ahead, so it
            // is skipped as not yet due.
            val dueDate = when (frequencyCode) {
                "ONETIME" -> attendanceTime
                "DAILY" -> attendanceDate.endOfDay()
                "WEEKLY" -> attendanceDate.endOfWeek(startOfWeek)
                "MONTHLY" -> attendanceDate.endOfMonth()
                "QUARTERLY" -> attendanceDate.endOfQuarter()
                "YEARLY" -> attendanceDate.endOfYear()
                else -> continue@loop
            } ?: continue@loop

            // Zero-padded year-month-day strings sort like the days they name, so comparing them
            // compares calendar days and ignores time of day.
            val currentFormatted = attendanceTime.formatDate("yyyy-MM-dd")
            val dueFormatted = dueDate.formatDate("yyyy-MM-dd")

            // Skip activities whose period ends after today
            if (currentFormatted < dueFormatted) continue@loop

            val startDate = when (frequencyCode) {
                "QUARTERLY" -> attendanceDate.startOfQuarter()
                "MONTHLY" -> attendanceDate.startOfMonth()
                "WEEKLY" -> attendanceDate.startOfWeek(startOfWeek)
                "DAILY" -> attendanceDate.startOfDay()
                "ONETIME" -> attendanceDate.startOfTime()
                "YEARLY" -> attendanceDate.startOfYear()
                else -> continue@loop
            } ?: continue@loop

            // The lookup range runs from the start of the creation date's period to the due date
            // computed above.
            val isExist = activityRepository.hasActivityAroundDates(
                attendance.attendanceId,
                activity.activityId,
                startDate,
                dueDate
            )

            if (!isExist) {
                missingMandatoryList.add(activity)
            }

            // A ONETIME activity found in its period but carrying a final status is still reported
            // unless the store-range lookup also finds it.
            if (isExist && frequencyCode == "ONETIME" && activity.finalStatus != null) {
                val isUsedOtherStore = activityRepository.hasActivityInStoreBetween(
                    attendance.attendanceId,
                    activity.activityId,
                    startDate,
                    dueDate
                )
                if (!isUsedOtherStore) {
                    missingMandatoryList.add(activity)
                }
            }
        }

        // Order follows activityList, and each activity is added at most once because the two add
        // conditions exclude each other.
        return missingMandatoryList
    }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(attendanceId: Long): Result<Unit> = execute(attendanceId)
}

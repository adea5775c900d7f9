/*
 * Builds the list of activities still to add for one attendance, grouped by frequency. execute
 * loads the attendance to learn its store, reads the week-start setting and every frequency, and
 * for each recognised frequency code fetches that frequency's activity items. It then hands them
 * to filter with a date window matching the period. filter drops items already tied to a
 * transaction or already recorded, and may clear the required flag on the items it keeps.
 * Frequencies left with no activities are removed from the result.
 */
package app.attendance.usecase

import app.attendance.model.AttendanceActivity
import app.attendance.model.Frequency
import app.port.TimeProvider
import app.repository.ActivityItemRepository
import app.repository.AttendanceRepository
import app.repository.FrequencyRepository
import app.repository.ThreadCacheHolder
import app.util.helpers.AppUtils
import java.util.Date

class AttendanceActivitiesToAddUseCase(
    private val activityRepository: ActivityItemRepository,
    private val attendanceRepository: AttendanceRepository,
    private val frequencyRepository: FrequencyRepository,
    private val settingRepository: ThreadCacheHolder,
    private val timeProvider: TimeProvider
) {
    /**
     * Pairs follow the order returned by getFrequencies; an empty list means no attendance was
     * found or nothing is left to add.
     */
    suspend fun execute(
        attendanceId: Long
    ): List<Pair<Frequency, List<AttendanceActivity>>> {
        // An unknown attendance id returns before any other repository or setting is read.
        val attendance = attendanceRepository.getAttendanceIn(attendanceId)
            ?: return emptyList()
        val storeId = attendance.storeId

        val result = mutableListOf<Pair<Frequency, List<AttendanceActivity>>>()
        val today = timeProvider.getCurrentTime().date

        // Falls back to "Monday" when the setting is absent; both week bounds below receive this
        // same value, so the window start and end agree.
        val startOfWeek =  settingRepository.get("START_OF_THE_WEEK", "Monday")

        val frequencies = frequencyRepository.getFrequencies()

        for (frequency in frequencies) {
            // Every branch fetches items the same way and differs only in the window passed to
            // filter; unknown codes produce an empty list that the final filter removes.
            val list = when (frequency.code) {
                "ONETIME" -> {
                    val items = activityRepository.getActivityItemsForAttendance(
                        attendanceId,
                        frequency.id
                    )

                      // Only this branch passes includeAll as true, so ONETIME activities never
                      // have their required flag cleared by the around-dates check.
                      filter(
                        items,
                        attendanceId,
                        storeId,
                        AppUtils.startOfTime(today),
                        AppUtils.endOfTime(today),
                        true
                    )
                }

                "DAILY" -> {
                    val items = activityRepository.getActivityItemsForAttendance(
                        attendanceId,
                        frequency.id
                    )

                     // includeAll keeps its default of false here and in the branches below.
                     filter(
                        items,
                        attendanceId,
                        storeId,
                        AppUtils.startOfDay(today),
                        AppUtils.endOfDay(today),

                    )
                }

                "WEEKLY" -> {
                    val items = activityRepository.getActivityItemsForAttendance(
                        attendanceId,
                        frequency.id
                    )

                     filter(
                        items,
                        attendanceId,
                        storeId,
                        AppUtils.startOfWeek(today,startOfWeek),
                        AppUtils.endOfWeek(today,startOfWeek)
                    )
                }

                "MONTHLY" -> {
                    val items = activityRepository.getActivityItemsForAttendance(
                        attendanceId,
                        frequency.id
                    )

                     filter(
                        items,
                        attendanceId,
                        storeId,
                        AppUtils.startOfMonth(today),
                        AppUtils.endOfMonth(today)
                    )
                }

                "QUARTERLY" -> {
                    val items = activityRepository.getActivityItemsForAttendance(
                        attendanceId,
                        frequency.id
                    )

                     filter(
                        items,
                        attendanceId,
                        storeId,
                        AppUtils.startOfQuarter(today),
                        AppUtils.endOfQuarter(today)
                    )
                }

                "YEARLY" -> {
                    val items = activityRepository.getActivityItemsForAttendance(
                        attendanceId,
                        frequency.id
                    )

                     filter(
                        items,
                        attendanceId,
                        storeId,
                        AppUtils.startOfYear(today),
                        AppUtils.endOfYear(today)
                    )
                }

                else -> emptyList()
            }

            // Empty lists are still added here and dropped on return; for example, if only DAILY
            // keeps items, the result holds a single pair.
            result.add(frequency to list)
        }

        return result.filter { it.second.isNotEmpty() }
    }

    // Keeps activities without a transaction that were not done today or within the period;
    // unless includeAll is set, activities found around the period are marked as not required.
    private suspend fun filter(
        activities: List<AttendanceActivity>,
        attendanceId: Long,
        storeId: Long,
        fromDate: Date,
        toDate: Date,
        includeAll: Boolean = false
    ):List<AttendanceActivity>{
        val list = mutableListOf<AttendanceActivity>()

        // Read again from the clock on each call rather than taken from execute.
        val today  = timeProvider.getCurrentTime().date

        // The transaction check comes first, so linked items skip all repository lookups.
        activities.forEach { activity ->
            if (activity.transactionId != null) return@forEach

            // This check uses the store and the current date, while the two checks below use the
            // attendance and the period window.
            if (activityRepository.hasActivityOnDate(activity.activityId, storeId, today)) return@forEach

            if (activityRepository.hasActivityInStoreBetween(
                    attendanceId,
                    activity.activityId,
                    fromDate,
                    toDate
                )
            )
                return@forEach

            // Because of short-circuiting, hasActivityAroundDates is never called when includeAll
            // is true.
            if (!includeAll && activityRepository.hasActivityAroundDates(
                    attendanceId,
                    activity.activityId,
                    fromDate,
                    toDate
                )
            ) {
                // The flag is set on the passed object itself, so the caller's item is changed in
                // place.
                activity.activityRequired = false
            }

            list.add(activity)
        }

        // Kept items stay in their input order.
        return list
    }
}

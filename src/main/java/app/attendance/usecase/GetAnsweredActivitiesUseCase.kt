package app.attendance.usecase

import app.attendance.model.AttendanceActivity
import app.repository.ActivityItemRepository
import app.repository.FrequencyRepository

/**
 * Returns the activity items of every known frequency that have an answered
 * occurrence (transactionId != null), sorted by activity name.
 *
 * Frequencies with an unrecognised code contribute no activities.
 */
class GetAnsweredActivitiesUseCase(
    private val activityRepository: ActivityItemRepository,
    private val frequencyRepository: FrequencyRepository,
) {
    suspend fun execute(storeId: Long): List<AttendanceActivity> {
        // Each frequency's results are concatenated without de-duplication. Because sortedBy is
        // stable, activities with equal names keep the order of the frequency list.
        return frequencyRepository.getFrequencies()
            .map { f ->
                f to when (f.code) {
                    "ONETIME", "DAILY", "WEEKLY", "MONTHLY", "QUARTERLY", "YEARLY" ->
                        activityRepository.getActivityItemsForAttendance(storeId, f.id)

                    else -> emptyList()
                }
            }
            .flatMap { (_, activities) -> activities.filter { it.transactionId != null } }
            .sortedBy { it.activityName }
    }
}

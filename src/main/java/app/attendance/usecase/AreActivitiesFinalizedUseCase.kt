package app.attendance.usecase

import app.data.datasource.AttendanceActivityCache
import app.repository.ActivityItemRepository

class AreActivitiesFinalizedUseCase(
    private val activityRepository: ActivityItemRepository
) {
    suspend fun execute(transactionId: Long): Boolean {
        // The cast throws if the cache is any other type.
        val activities = (activityRepository.cache as AttendanceActivityCache).loadActivities(transactionId, null)

        // No activities counts as finalized.
        if (activities.isEmpty()) return true

        // Every activity must be either without a transaction or finalized
        return activities.all { activity ->
            activity.transactionId == null || activity.isFinalized
        }
    }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(transactionId: Long): Boolean = execute(transactionId)
}

package app.attendance.usecase

import app.data.datasource.AttendanceActivityCache
import app.repository.ActivityItemRepository

class HasAnsweredActivityUseCase(
    private val activityRepository: ActivityItemRepository,
) {
    /**
     * The cast throws unless the repository's cache is an AttendanceActivityCache.
     */
    suspend fun execute(storeId: Long): Boolean =
        (activityRepository.cache as AttendanceActivityCache).loadActivities(storeId, null)
            .any { it.transactionId != null }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(storeId: Long): Boolean = execute(storeId)
}

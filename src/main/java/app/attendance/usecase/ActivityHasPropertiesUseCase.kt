/*
 * Answers whether the cached activity for a transaction asks the user for any extra input. The
 * activity entity is read through the repository's cache DAO and copied into the domain model. The
 * answer is then an OR over that model's input flags.
 */
package app.attendance.usecase

import app.attendance.model.Activity as Activity2
import app.data.datasource.AttendanceActivityCache
import app.repository.ActivityItemRepository

class ActivityHasPropertiesUseCase(
    private val activityRepository: ActivityItemRepository
) {
    suspend fun execute(transactionId: Long): Boolean {
        // The cast requires the repository's cache to be an AttendanceActivityCache; any other
        // cache type throws ClassCastException here, before any lookup.
        val cache = activityRepository.cache as AttendanceActivityCache
        val activityEntity = cache.dao.findEvent(transactionId)

        // A missing activity counts as having properties
        if (activityEntity == null) {
            return true
        }

        // Convert Entity to Domain Model
        val activity = Activity2(
            activityEntity.id,
            activityEntity.activityCode,
            activityEntity.activityName,
            activityEntity.order,
            activityEntity.isRequired,
            activityEntity.hasContacts,
            activityEntity.hasRemarks,
            activityEntity.hasPictures,
            activityEntity.minPictureCount,
            activityEntity.maxPictureCount,
            activityEntity.hasFiles,
            activityEntity.minFileCount,
            activityEntity.maxFileCount,
            activityEntity.maxFileSize,
            activityEntity.fileTotalSize,
            activityEntity.fileTypes,
            activityEntity.startDate,
            activityEntity.endDate,
            activityEntity.singleSelectStatus,
            activityEntity.singleSelectLabel,
            activityEntity.singleSelectChoices,
            activityEntity.singleSelectFinalStatus,
            activityEntity.multiSelectStatus,
            activityEntity.multiSelectLabel,
            activityEntity.multiSelectChoices,
            activityEntity.numericStatus,
            activityEntity.numericLabel,
            activityEntity.frequencyId,
            activityEntity.status,
            activityEntity.createdDate,
            activityEntity.modifiedDate
        )

        // A flag counts only when it equals exactly 1. Files count only together with a positive
        // maxFileCount. For example, hasFiles 1 with maxFileCount 0 and every other flag 0 gives
        // false, while the same activity with maxFileCount 3 gives true.
        return activity.hasContacts == 1 ||
                activity.hasRemarks == 1 ||
                activity.multiSelectStatus == 1 ||
                activity.numericStatus == 1 ||
                activity.hasPictures == 1 ||
                activity.singleSelectStatus == 1 ||
                (activity.hasFiles == 1 && activity.maxFileCount > 0)
    }
}

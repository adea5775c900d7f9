/*
 * Bundles an activity item repository and a time provider; adds no behaviour.
 */
package app.attendance.usecase

import app.port.TimeProvider
import app.repository.ActivityItemRepository

class ActivityTimeHolder(
    val activityRepository: ActivityItemRepository,
    val timeProvider: TimeProvider,
)

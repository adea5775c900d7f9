/*
 * Holds a DateRangeItemRepository and a TimeProvider as private properties and declares nothing
 * else.
 */
package app.attendance.usecase

import app.port.TimeProvider
import app.repository.DateRangeItemRepository

class TimedRepositoryUseCase(
    private val repository: DateRangeItemRepository,
    private val timeProvider: TimeProvider,
)

package app.attendance.usecase

import app.port.SyncMarker

/**
 * Stores a SyncMarker but offers no operations.
 */
class NotificationUseCase(
    private val repository: SyncMarker,
)

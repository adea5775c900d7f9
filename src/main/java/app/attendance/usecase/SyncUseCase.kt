package app.attendance.usecase

import app.port.SyncMarker

/**
 * Wraps a SyncMarker and currently has no operations.
 */
class SyncUseCase(
    private val repository: SyncMarker,
)

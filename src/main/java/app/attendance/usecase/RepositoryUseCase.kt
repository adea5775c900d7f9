/*
 * Wraps a SyncMarker repository in a use case that declares no methods.
 */
package app.attendance.usecase

import app.port.SyncMarker

class RepositoryUseCase(
    private val repository: SyncMarker,
)

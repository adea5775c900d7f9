/*
 * Stores a SyncMarker in a private field and declares no members.
 */
package app.attendance.usecase

import app.port.SyncMarker

class SessionUseCase(
    private val repository: SyncMarker,
)

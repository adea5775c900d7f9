/*
 * Holds a SyncMarker in a public field and declares no behaviour.
 */
package app.attendance.usecase

import app.port.SyncMarker

class NotificationUseCase(
    val repository: SyncMarker,
)

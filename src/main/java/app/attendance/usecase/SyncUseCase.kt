/*
 * Holds a SyncMarker, exposed to Java through @JvmField as a plain field.
 */
package app.attendance.usecase

import app.port.SyncMarker

class SyncUseCase(
    @JvmField val repository: SyncMarker,
)

/*
 * Exposes a ModuleAvailability repository as a public property, with no further logic.
 */
package app.attendance.usecase

import app.repository.ModuleAvailability

class SyncRecordUseCase(
    val repository: ModuleAvailability,
)

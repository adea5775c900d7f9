/*
 * Passes the provider's location flow through unchanged; each emission is a location or null.
 */
package app.attendance.usecase

import app.attendance.model.Location as Location2
import app.port.LocationFlowProvider
import kotlinx.coroutines.flow.Flow

class GetItinerariesFlowUseCase(
    private val repository: LocationFlowProvider,
) {
    fun getItineraries(): Flow<Location2?> = repository.locationFlow()
}

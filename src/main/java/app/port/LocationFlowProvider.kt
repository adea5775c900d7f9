package app.port

import app.attendance.model.Location
import kotlinx.coroutines.flow.Flow

interface LocationFlowProvider {
    /**
     * Callers collect the returned Flow to receive each Location update.
     */
    fun locationFlow(): Flow<Location?>
}

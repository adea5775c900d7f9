package app.port

import app.attendance.model.Location
import kotlinx.coroutines.flow.Flow

interface ActivityProvider {
    /**
     * Callers collect the returned Flow to receive each Location update.
     */
    fun locationFlow(): Flow<Location?>
}

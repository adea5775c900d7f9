package app.port

import app.attendance.model.Location2
import kotlinx.coroutines.flow.Flow

interface ActivityProvider {
    /**
     * Callers collect the returned Flow to receive each Location2 update.
     */
    fun activityFlow(): Flow<Location2>
}

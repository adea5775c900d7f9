package app.attendance.usecase

import app.attendance.model.Recipient
import app.repository.MessageRepositoryImpl
import app.port.SyncMarker

/**
 * Looks up a recipient by id, delegating to the MessageRepositoryImpl
 * behind the given repository.
 */
class GetItineraryUseCase(
    private val repository: SyncMarker,
) {
    suspend fun execute(recipientId: Long): Recipient? {
        // The cast throws ClassCastException unless the injected SyncMarker is a
        // MessageRepositoryImpl.
        return (repository as MessageRepositoryImpl).getRecipient(recipientId)
    }
}

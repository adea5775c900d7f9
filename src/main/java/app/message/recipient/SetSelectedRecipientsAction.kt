/*
 * Replaces the selection with recipients looked up by id, publishing the result on the main
 * dispatcher.
 */
package app.message.recipient

import com.peldato.pplus2.message.recipient.SelectRecipientViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetSelectedRecipientsAction(
    private val viewModel: SelectRecipientViewModel,
    private val recipientIds: LongArray
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            // Ids the use case returns null for are dropped, so ids 1, 2, 3 with 2 unresolved give
            // two recipients, and an empty array clears the selection.
            viewModel.selected.value = recipientIds.map {
                viewModel.getItineraryUseCase.execute(it)
            }.filterNotNull().toMutableList()
        }
    }
}

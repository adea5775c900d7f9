/*
 * Adds one recipient to the view model's selected recipients and publishes the resulting list
 * through selected, on the main dispatcher.
 */
package app.message.recipient

import app.attendance.model.Recipient
import com.peldato.pplus2.message.recipient.SelectRecipientViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectRecipientAction(
    private val viewModel: SelectRecipientViewModel,
    private val recipient: Recipient
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            // The add runs inside also, so the list assigned already holds the recipient; nothing
            // here checks for duplicates.
            viewModel.selected.value = viewModel.selectedRecipients.also {
                it.add(recipient)
            }
        }
    }
}

package app.message.recipient

import com.peldato.pplus2.message.recipient.SelectRecipientViewModel
import app.attendance.model.Recipient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * On the main dispatcher, removes the recipient from the selected list in place and posts that
 * same list. If the recipient is absent, the unchanged list is still posted.
 */
class RemoveRecipientCoroutine(private val viewModel: SelectRecipientViewModel, private val recipient: Recipient) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            val updatedList = viewModel.selectedRecipients
            updatedList.remove(recipient)

            viewModel.selected.postValue(updatedList)
        }
    }

}

/*
 * Resolves recipient ids into Recipient objects through the thread view model's use case and
 * publishes them as the thread's recipients, on the main dispatcher.
 */
package app.message.thread

import app.attendance.model.Recipient
import com.peldato.pplus2.message.thread.MessageThreadViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadRecipientsAction(private val viewModel: MessageThreadViewModel, private val recipientIds: LongArray) {
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            val r = ArrayList<Recipient>()
            recipientIds.forEach {
                viewModel.getItineraryUseCase.execute(it)?.also { it1 ->
                    r.add(it1)
                }
                // Assigned inside the loop, so the growing list is published once per id; an empty
                // id array assigns nothing at all.
                viewModel.recipients.value = r
            }
        }
    }
}

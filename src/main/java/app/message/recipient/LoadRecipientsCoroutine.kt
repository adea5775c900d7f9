/*
 * On the IO dispatcher, fetches all recipients, then removes those already selected and the
 * current user, and posts the rest to recipientsLiveData. postValue is used because the work runs
 * off the main thread.
 */
package app.message.recipient

import androidx.lifecycle.MutableLiveData
import app.attendance.model.Recipient
import com.peldato.pplus2.message.recipient.SelectRecipientViewModel
import app.repository.MessageRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadRecipientsCoroutine(private val viewModel: SelectRecipientViewModel) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val exclude = viewModel.selectedRecipients
            val athletes = (viewModel.notificationUseCase.repository as MessageRepositoryImpl).getRecipients()
                .filterNot { exclude.contains(it) }
            (viewModel.recipientsLiveData as MutableLiveData<List<Recipient>>).postValue(
                athletes.filterNot { it.id == viewModel.userId })
        }
    }
}

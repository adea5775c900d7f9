package com.peldato.pplus2.message.recipient

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.model.Recipient
import app.attendance.usecase.GetItineraryUseCase
import app.attendance.usecase.NotificationUseCase
import app.message.recipient.LoadRecipientsCoroutine
import app.message.recipient.RemoveRecipientCoroutine
import app.message.recipient.SelectRecipientAction
import app.message.recipient.SetSelectedRecipientsAction
import com.peldato.data.cache.PplusDb
import kotlinx.coroutines.launch

/**
 * State of the recipient picker: the recipients that can still be picked and the ones picked so
 * far, in the order they were picked.
 */
class SelectRecipientViewModel(
    app: Application,
    val database: PplusDb,
    val getItineraryUseCase: GetItineraryUseCase,
    val notificationUseCase: NotificationUseCase
) : AndroidViewModel(app) {

    val selected = MutableLiveData<MutableList<Recipient>>(mutableListOf())

    val selectedRecipients: MutableList<Recipient>
        get() = selected.value ?: mutableListOf()

    val recipientsLiveData: LiveData<List<Recipient>> = MutableLiveData()

    // The signed-in user, who is never offered as a recipient; -1 with no cached user
    val userId: Long = database.userDao().getFirstUser()?.id ?: -1L

    fun loadRecipients() {
        viewModelScope.launch { LoadRecipientsCoroutine(this@SelectRecipientViewModel)() }
    }

    fun select(recipient: Recipient) {
        viewModelScope.launch { SelectRecipientAction(this@SelectRecipientViewModel, recipient).execute() }
    }

    fun remove(recipient: Recipient) {
        viewModelScope.launch { RemoveRecipientCoroutine(this@SelectRecipientViewModel, recipient)() }
    }

    fun setSelected(recipientIds: LongArray) {
        viewModelScope.launch { SetSelectedRecipientsAction(this@SelectRecipientViewModel, recipientIds).execute() }
    }
}

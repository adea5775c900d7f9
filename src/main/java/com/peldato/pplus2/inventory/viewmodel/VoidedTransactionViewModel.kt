package com.peldato.pplus2.inventory.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.ui.VoidedTransactionListItem
import app.inventory.dao.OsaSyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * View model of VoidedTransactionDialog: the voided transactions of one store whose notice the user
 * has not read yet, per module, and marking them read once the user accepts the dialog. The
 * repository (TransactionMessageDaoImpl) keeps one query and one update per module header table.
 * The updates run outside this model's scope: the dialog closes (and clears it) right after Accept.
 */
class VoidedTransactionViewModel(private val repository: OsaSyncRepository) : ViewModel() {

    fun getAllInventoryTransactionList(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> =
        repository.getLiveStatusB(ownerId, userId)

    fun getAllSosTransactionList(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> =
        repository.getLiveStatusA(ownerId, userId)

    fun getAllNearExpiryTransactionList(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> =
        repository.getLiveStatusC(ownerId, userId)

    fun getAllOsaTransactionList(ownerId: Long, userId: Long): LiveData<List<VoidedTransactionListItem>> =
        repository.getLiveStatusD(ownerId, userId)

    fun deleteInventoryTransactionList(ownerId: Long, userId: Long) {
        GlobalScope.launch(Dispatchers.IO) { repository.updateSyncStatus(ownerId, userId) }
    }

    fun deleteSosTransactionList(ownerId: Long, userId: Long) {
        GlobalScope.launch(Dispatchers.IO) { repository.resetStatus(ownerId, userId) }
    }

    fun deleteNearExpiryTransactionList(ownerId: Long, userId: Long) {
        GlobalScope.launch(Dispatchers.IO) { repository.deleteStatus(ownerId, userId) }
    }

    fun deleteOsaTransactionList(ownerId: Long, userId: Long) {
        GlobalScope.launch(Dispatchers.IO) { repository.markSynced(ownerId, userId) }
    }
}

package com.peldato.pplus2.inventory.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.data.ui.OsaDetailsListItem
import app.inventory.dao.OsaRules
import app.inventory.dao.OsaTransactionDao
import app.inventory.model.CodeLookup
import app.inventory.model.SequencedCodeLookup
import app.port.TimeProvider
import app.preferences.PreferenceStore
import com.peldato.pplus2.sync.SyncServiceV2
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

/**
 * State of one OSA transaction screen (OsaTransactionActivityV2): the grouping (category or brand),
 * the filter mode, the search text, the selected category or brand and the detail rows shown.
 * Every repository call is a blocking query on the caller's thread.
 */
class OsaTransactionViewModel(
    application: Application,
    val repository: OsaTransactionDao,
    val osaManager: OsaRules,
    val preferences: PreferenceStore,
    val clock: TimeProvider
) : AndroidViewModel(application) {

    val context: Context = application

    /** true groups the details by category, false by brand. */
    val viewByCategory = MutableLiveData<Boolean>()
    val filterMode = MutableLiveData<Int>()
    val searchQuery = MutableLiveData<String>()

    val categories = MutableLiveData<List<SequencedCodeLookup>>()
    val brands = MutableLiveData<List<CodeLookup>>()
    val categoryPosition = MutableLiveData<Int>()
    val brandPosition = MutableLiveData<Int>()
    val categoryId = MutableLiveData<Long>()
    val brandId = MutableLiveData<Long>()

    val details = MutableLiveData<List<OsaDetailsListItem>?>()

    fun setFilterMode(mode: Int) {
        filterMode.value = mode
    }

    fun setCategoryPosition(position: Int) {
        categoryPosition.value = position
    }

    fun setBrandPosition(position: Int) {
        brandPosition.value = position
    }

    fun getHeader(headerId: Long): TransactionOsaHeader = repository.getHeader(headerId)

    /**
     * Open (1, 5), saved but not approved (2, 6) and returned (3) transactions can be edited;
     * approved (7), rejected (8) and voided ones cannot.
     */
    fun isEditable(headerId: Long): Boolean {
        return when (getHeader(headerId).status) {
            1, 2, 3, 5, 6 -> true
            else -> false
        }
    }

    /**
     * A saved header (status 2 or 6) is being uploaded while the sync service
     * (com.peldato.pplus2.sync.SyncServiceV2) runs.
     */
    fun isSyncing(headerId: Long): Boolean {
        val status = getHeader(headerId).status
        return SyncServiceV2.isSyncing() && (status == 2 || status == 6)
    }

    /**
     * Adds a detail row for every item of the store that the header does not list yet, all with
     * the given reason.
     */
    fun createDetails(headerId: Long, reasonId: Long) {
        val header = getHeader(headerId)
        val items = repository.getUnlistedItems(headerId, header.ownerId)
        repository.createDetails(headerId, items, reasonId)
    }

    fun updateDetailStatus(detailId: Long, statusId: Long, reasonId: Long) {
        repository.updateCycleId(detailId, statusId, reasonId)
    }

    /**
     * Stamps the header as modified now by the signed-in user.
     */
    fun updateHeader(headerId: Long) {
        val header = getHeader(headerId)
        header.deviceModifiedDatetime = clock.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")
        header.deviceModifiedBy = preferences.getString("USERNAME", "")
        repository.insertHeader(header)
    }
}

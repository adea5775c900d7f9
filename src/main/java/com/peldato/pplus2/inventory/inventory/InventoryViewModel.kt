/*
 * Backs the store's inventory transaction list and the flow that starts a new transaction. Setting
 * the owner id re-points a MediatorLiveData at that store's cycle-summary query.
 * createNewTransaction either picks the current cycle or offers cycles from the backdate range.
 * The chosen cycle then goes to onCycleSelected, which runs a series of checks before inserting
 * and opening the transaction. Every outcome reaches the screen through LiveData events: an error
 * string, the loading flag, a cycle list to pick from, or the transaction to open.
 */
package com.peldato.pplus2.inventory.inventory

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.inventory.coroutines.hasApprovedPreviousTransaction
import app.inventory.coroutines.getBackdateRange
import app.inventory.coroutines.getCurrentCycle
import app.inventory.coroutines.insertTransactionCoroutine
import app.inventory.coroutines.isBackdatingEnabled
import app.inventory.coroutines.hasPsmLayout
import app.inventory.coroutines.hasItemsToAdd
import app.inventory.coroutines.isPreviousTransactionApprovalRequired
import app.inventory.coroutines.hasTransactionAfter
import app.inventory.coroutines.hasTransaction
import app.inventory.model.ShelfRule
import app.data.ui.ItemSummary
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InventoryViewModel constructor(
    val app: Application,
    val pplusDb: PplusDb,
    val inventoryDb: InventoryModuleDatabase,
    val preferences: PreferenceStore,
    val timeProvider: TimeProvider
) : AndroidViewModel(app) {

    /**
     * Selected store id; every new value fires the observer registered in init. It stays null
     * until setOwnerId is called.
     */
    private val _ownerId = MutableLiveData<Long>()
    /**
     * Its value comes only from whichever header query is currently attached, so it always shows
     * one store's summaries.
     */
    private val _transactions = MediatorLiveData<List<ItemSummary>>()
    /**
     * Holds the attached query so it can be detached later; it starts as an empty placeholder with
     * no value and is replaced on each owner change.
     */
    private var _transactionHeaders: LiveData<List<ItemSummary>> = MutableLiveData()

    init {
        // Swap the header source whenever the owner changes.
        _transactions.addSource(_ownerId, object : Observer<Long> {
            // The old source is removed before the new one is added; otherwise the previous
            // store's query would keep writing into the same list. The map passes each list
            // through unchanged.
            override fun onChanged(id: Long) {
                _transactions.removeSource(_transactionHeaders)
                _transactionHeaders =
                    Transformations.map(inventoryDb.transactionHeaderDao().getCycleSummaries(id)) { list ->
                        return@map list
                    }
                _transactions.addSource(_transactionHeaders) { _transactions.value = it }
            }
        })
    }

    /**
     * These getters have no backing field and read the private fields at access time, so declaring
     * them above those fields is fine.
     */
    val transactions get() = _transactions
    val eventShowCycleSelection get() = _eventShowCycleSelection
    val eventError get() = _eventError
    val eventLoading get() = _eventLoading
    val eventDeleteConfirmation get() = _eventDeleteConfirmation
    val eventViewPsmTransaction get() = _eventViewPsmTransaction
    val eventViewTransaction get() = _eventViewTransaction

    /** eventDeleteConfirmation under the name the swipe-to-delete handler posts to. */
    val eventConfirmDelete get() = _eventDeleteConfirmation

    /** The selected store, as a property for Kotlin callers (getOwnerId() is taken by the function). */
    val ownerId: Long?
        @JvmName("currentOwnerId") get() = _ownerId.value

    /**
     * Cycles the user should pick from; onCycleSelected posts null to clear it once a choice is
     * handled.
     */
    private val _eventShowCycleSelection = MutableLiveData<List<ShelfRule>>()

    private val _eventError = MutableLiveData<String>()

    private val _eventLoading = MutableLiveData<Boolean>()

    private val _eventDeleteConfirmation = MutableLiveData<ItemSummary>()

    /**
     * The transaction to open in the PSM layout, paired with the USERNAME preference.
     */
    private val _eventViewPsmTransaction = MutableLiveData<Pair<ItemSummary, String>>()

    private val _eventViewTransaction = MutableLiveData<ItemSummary>()

    /**
     * Returns null before setOwnerId, and onCycleSelected reports that as a store that must be
     * reselected.
     */
    fun getOwnerId() = _ownerId.value

    /**
     * Selects the store whose transactions are listed; the header query follows it (see init).
     */
    fun setOwnerId(ownerId: Long) {
        // Uses setValue, so it must be called on the main thread.
        _ownerId.value = ownerId
    }

    /**
     * The header source is detached on Main, as MediatorLiveData requires, while the insert runs
     * on IO. It is re-attached only after the open event is posted, so the list then picks up the
     * new header. A new transaction is opened with status 1.
     */
    private suspend fun createAndViewTransaction(cycle: ShelfRule, ownerId: Long) {
        withContext(Dispatchers.Main) {
            _transactions.removeSource(_transactionHeaders)
        }
        val cycleId = cycle.id
        withContext(Dispatchers.IO) {
            insertTransactionCoroutine(this@InventoryViewModel, cycleId, ownerId)
        }
        viewTransaction(cycleId, ownerId, cycle.description, 1)
        setLoading(false)
        withContext(Dispatchers.Main) {
            _transactions.addSource(_transactionHeaders) { _transactions.value = it }
        }
    }

    /**
     * Does not set loading itself; onCycleSelected turns it on, and each error branch turns it
     * off.
     */
    suspend fun createNewTransaction() {
        val isBackdatingEnabled =
            withContext(Dispatchers.IO) { isBackdatingEnabled() }
        if (isBackdatingEnabled) {
            selectCycle()
        } else {
            // getCurrentCycle may return null, which onCycleSelected reports as
            // cycle_does_not_exist.
            val cycle = withContext(Dispatchers.IO) { getCurrentCycle(this@InventoryViewModel) }
            onCycleSelected(cycle)
        }
    }

    /**
     * Only the backdate range is computed on IO; the DAO call runs in the caller's context, with 2
     * passed as its second argument.
     */
    private suspend fun getCycles() =
        inventoryDb.getCycleDao().getByModuleAndStatus(
            withContext(Dispatchers.IO) { getBackdateRange(this@InventoryViewModel) },
            2
        )

    /**
     * Returns at once and does its work in viewModelScope. The branches of the when are checked in
     * order and the first match wins. For example, if a transaction already exists for the cycle,
     * that error is shown even when later transactions also exist. Every failing branch clears
     * loading and posts one error string.
     */
    fun onCycleSelected(cycle: ShelfRule?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                setLoading(true)
                _eventShowCycleSelection.postValue(null)
                cycle?.let { cycle ->
                    val cycleId = cycle.id
                    getOwnerId()?.let { ownerId ->
                        when {
                            withContext(Dispatchers.IO) { hasTransaction(this@InventoryViewModel, cycleId, ownerId) } -> {
                                val message =
                                    app.getString(R.string.already_have_transaction_for_cycle)
                                setLoading(false)
                                _eventError.postValue(message)
                            }
                            withContext(Dispatchers.IO) { hasTransactionAfter(this@InventoryViewModel, cycleId, ownerId) } -> {
                                val message = app.getString(R.string.have_transaction_after_cycle)
                                setLoading(false)
                                _eventError.postValue(message)
                            }
                            // Fails only when approval is required and the previous transaction is
                            // not yet approved.
                            withContext(Dispatchers.IO) { isPreviousTransactionApprovalRequired(ownerId) } && !withContext(Dispatchers.IO) {
                                hasApprovedPreviousTransaction(
                                    this@InventoryViewModel,
                                    cycleId,
                                    ownerId
                                )
                            } -> {
                                val message =
                                    app.getString(R.string.approved_previous_transaction_is_required)
                                setLoading(false)
                                _eventError.postValue(message)
                            }
                            // The last check: it blocks the transaction when no items can be
                            // carried into the cycle.
                            !withContext(Dispatchers.IO) { hasItemsToAdd(this@InventoryViewModel, cycleId, ownerId) } -> {
                                val message = app.getString(R.string.no_carried_items)
                                setLoading(false)
                                _eventError.postValue(message)
                            }
                            else -> createAndViewTransaction(cycle, ownerId)
                        }
                    } ?: run {
                        val message =
                            app.getString(R.string.something_went_wrong_reselect_store)
                        setLoading(false)
                        _eventError.postValue(message)
                    }
                } ?: run {
                    val message = app.getString(R.string.cycle_does_not_exist)
                    setLoading(false)
                    _eventError.postValue(message)
                }
            }
        }
    }

    /**
     * Branches on the number of cycles. Zero cycles post an error. One cycle is used directly. For
     * example, three cycles clear loading and post a freshly queried list for the picker.
     */
    private suspend fun selectCycle() {
        val cycles = getCycles()
        when (cycles.size) {
            0 -> {
                val message = app.getString(R.string.no_cycles_in_range)
                setLoading(false)
                _eventError.postValue(message)
            }
            1 -> onCycleSelected(cycles.first())
            else -> {
                setLoading(false)
                val updatedCycles = getCycles()
                _eventShowCycleSelection.postValue(updatedCycles)
            }
        }
    }

    /**
     * With the PSM layout every new transaction starts with all of the store's items listed.
     */
    suspend fun shouldInsertAllItems(): Boolean = hasPsmLayout(this)

    /**
     * postValue can be called from IO threads. If several values are posted before the main thread
     * runs, only the last one is delivered.
     */
    fun setLoading(isLoading: Boolean) {
        _eventLoading.postValue(isLoading)
    }

    /**
     * When reached from createAndViewTransaction, this runs inside onCycleSelected's IO context,
     * so every event here is posted rather than set.
     */
    suspend fun viewTransaction(
        cycleId: Long?,
        ownerId: Long,
        cycleName: String?,
        status: Int
    ) {
        // A header in status 7 can only be opened when it has detail rows.
        val isImported = inventoryDb.transactionDetailDao().hasStatusSevenHeader(cycleId, ownerId)
        val hasDetails = inventoryDb.transactionDetailDao().hasDetails(ownerId, cycleId)
        // Only a status-7 header without details is refused; any other header opens even with no
        // detail rows.
        if (isImported && !hasDetails) {
            val message = app.getString(R.string.transaction_has_no_details)
            setLoading(false)
            _eventError.postValue(message)
        } else {
            val transaction =
                ItemSummary(cycleId, cycleName, ownerId, status)
            // The layout check picks which of the two view events the screen receives.
            if (withContext(Dispatchers.IO) { hasPsmLayout(this@InventoryViewModel) }) {
                val deviceName = preferences.getString("USERNAME", "")
                _eventViewPsmTransaction.postValue(Pair(transaction, deviceName))
            } else {
                _eventViewTransaction.postValue(transaction)
            }
        }
    }
}

package app.inventory.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.ui.OsaHeaderListItem
import app.inventory.adapter.OsaTransactionAdapter
import app.inventory.callback.CycleListClickListener
import app.inventory.callback.VoidedTransactionObserver
import app.inventory.dao.OsaRules
import app.inventory.dao.OsaTransactionDao
import app.inventory.model.ShelfRule
import app.location.tracking.LocationTrackerManager
import app.preferences.PreferenceStore
import app.ui.binding.TransactionListBinding2
import app.util.result.Outcome
import com.google.android.material.snackbar.Snackbar
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2
import com.peldato.pplus2.inventory.viewmodel.OsaListViewModel
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader
import com.zalvolia.inventorymoduleapi.exception.ApprovedPreviousTxnRequiredException
import com.zalvolia.inventorymoduleapi.exception.HasNoItemsException
import com.zalvolia.inventorymoduleapi.exception.HasTransactionAfterException
import com.zalvolia.inventorymoduleapi.exception.HasTransactionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The OSA module of the main screen: the selected store's OSA transactions. MainActivity posts the
 * store into the view model's storeId. The button starts a transaction for a cycle (asking which
 * when there are several), a tap opens one in OsaTransactionActivityV2.
 */
class OsaListFragment : Hilt_OsaListFragment(), OsaTransactionAdapter.OnOsaItemClickListener {

    /** Injected by the component. */
    lateinit var osaTransactionDao: OsaTransactionDao
    lateinit var osaRules: OsaRules
    lateinit var prefs: PreferenceStore

    lateinit var binding: TransactionListBinding2
    lateinit var viewModel: OsaListViewModel
    lateinit var adapter: OsaTransactionAdapter

    val preferences: PreferenceStore get() = prefs

    /** Hands the fragment to the cycle dialog's listener. */
    class CycleListOwner(val fragment: OsaListFragment)

    /** Hands the fragment to the listener that drops a started header. */
    class HeaderResetOwner(val fragment: OsaListFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, so MainActivity can hand over the store right after commitNow.
        viewModel = ViewModelProvider(this).get(OsaListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_osa_main, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows modified by someone other than the signed-in user are marked.
        adapter = OsaTransactionAdapter(this, requireContext(), prefs.getString("USER_FULL_NAME", ""))
        binding.recyclerviewTransactionList.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerviewTransactionList.adapter = adapter
        binding.fab.setOnClickListener { addTransaction() }
        viewModel.transactions.observe(viewLifecycleOwner, VoidedTransactionObserver(this))
    }

    override fun onItemClick(header: OsaHeaderListItem, position: Int) {
        startActivity(OsaTransactionActivityV2.createIntent(requireContext(), header.id))
    }

    /**
     * With no cycle in range an error is shown, a single cycle is taken directly, and several are
     * offered in a dialog whose items keep the order of viewModel.cycles.
     */
    private fun addTransaction() {
        val ownerId = viewModel.ownerId.value
        if (ownerId == null || ownerId <= 0L) {
            showMessage(getString(R.string.something_went_wrong_reselect_store))
            return
        }
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { viewModel.loadCycles() }
            val cycles = viewModel.cycles
            when (cycles.size) {
                0 -> showMessage(getString(R.string.no_cycles_in_range))
                1 -> selectCycle(cycles.first())
                else -> AlertDialog.Builder(requireContext())
                    .setTitle(R.string.select_cycle)
                    .setItems(
                        cycles.map { it.description }.toTypedArray(),
                        CycleListClickListener(CycleListOwner(this@OsaListFragment))
                    )
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    /**
     * Validates the cycle for the store; on success a draft header (status 1) dated on the cycle's
     * start is inserted and opened. A failed check shows its message and keeps no selection.
     */
    fun selectCycle(cycle: ShelfRule) {
        val ownerId = viewModel.ownerId.value ?: return
        viewModel.selectedCycle.value = cycle
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { osaRules.validateCycle(cycle, ownerId) }
            if (!result.isSuccess) {
                viewModel.selectedCycle.value = null
                showMessage(
                    getString(
                        when (result.error) {
                            is HasTransactionException -> R.string.already_have_transaction_for_cycle
                            is HasTransactionAfterException -> R.string.have_transaction_after_cycle
                            is ApprovedPreviousTxnRequiredException -> R.string.approved_previous_transaction_is_required
                            is HasNoItemsException -> R.string.no_carried_items
                            else -> R.string.cycle_does_not_exist
                        }
                    )
                )
                return@launch
            }
            val headerId = withContext(Dispatchers.IO) {
                osaTransactionDao.insertHeader(newHeader(cycle, ownerId))
            }
            viewModel.headerId.value = headerId
            startActivity(OsaTransactionActivityV2.createIntent(requireContext(), headerId))
        }
    }

    private fun newHeader(cycle: ShelfRule, ownerId: Long): TransactionOsaHeader {
        // A missing USER_ID yields -1, and a stored value that is not a number throws here.
        val userId = prefs.getString("USER_ID", "-1").toLong()
        val userName = prefs.getString("USERNAME", "")
        val fullName = prefs.getString("USER_FULL_NAME", "")
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val location = LocationTrackerManager.getLocation(requireContext())
        return TransactionOsaHeader().apply {
            this.userId = userId
            this.cycleId = cycle.id
            this.transactionDate = cycle.startDate
            this.ownerId = ownerId
            this.deviceModifiedBy = userName
            this.deviceModifiedDatetime = now
            this.deviceCreatedDatetime = now
            this.modifiedBy = fullName
            this.modifiedDateTime = now
            this.status = 1
            this.startLocation = location?.address
            this.startLatitude = location?.latitude
            this.startLongitude = location?.longitude
            this.messageRead = 1
            this.createdBy = userName
            this.updatedBy = userName
        }
    }

    private fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }
}

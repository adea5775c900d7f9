package com.peldato.pplus2.inventory.inventory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.main.viewmodel.LoadingViewModel
import app.data.ui.ItemSummary
import app.inventory.coroutines.ConfirmPostListener
import app.inventory.coroutines.CycleSelectionObserver
import app.inventory.coroutines.InventoryActionClickListener
import app.inventory.coroutines.ItemClickHandler
import app.inventory.coroutines.ItemDeleteListener
import app.inventory.coroutines.LoadingStateObserver
import app.inventory.coroutines.MessageObserver
import app.inventory.coroutines.PsmLaunchObserver
import app.inventory.coroutines.TransactionAdapter
import app.inventory.coroutines.VoidedTransactionObserver
import app.preferences.PreferenceStore
import app.ui.binding.FragmentInventoryBinding
import app.ui.swipe.SwipeButtonCallback
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity

/**
 * The inventory module of the main screen: the selected store's transactions, one per cycle.
 * The button starts a transaction for the current cycle (or asks for one), a tap opens it, and a
 * swipe offers to delete it. MainActivity hands over the store with loadStore.
 */
class InventoryFragment : Hilt_InventoryFragment() {

    /** Injected by the component. */
    lateinit var prefs: PreferenceStore

    lateinit var binding: FragmentInventoryBinding
    lateinit var viewModel: InventoryViewModel
    lateinit var adapter: TransactionAdapter

    /** MainActivity's view model; its loading flag drives the progress bar under the toolbar. */
    lateinit var progressViewModel: LoadingViewModel

    /** A store handed over before the view model exists; applied once it does. */
    private var pendingStoreId: Long? = null

    /** While a job runs, taps, swipes and the button are ignored. */
    fun isBusy(): Boolean = progressViewModel.loading.value == true

    fun loadStore(storeId: Long) {
        if (::viewModel.isInitialized) {
            viewModel.setOwnerId(storeId)
        } else {
            pendingStoreId = storeId
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInventoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(InventoryViewModel::class.java)
        progressViewModel = ViewModelProvider(requireActivity()).get(LoadingViewModel::class.java)

        // Rows whose code is not the signed-in user's full name are marked.
        adapter = TransactionAdapter(prefs.getString("USER_FULL_NAME", "") ?: "", ItemClickHandler(this))
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        val context = requireContext()
        SwipeButtonCallback.attachButtons(
            binding.recycler,
            SwipeButtonCallback.SwipeButton(
                context,
                R.drawable.ic_remove_trash,
                ContextCompat.getColor(context, R.color.colorRed),
                ItemDeleteListener(this)
            )
        )
        binding.fab.setOnClickListener(InventoryActionClickListener(this))

        val owner = viewLifecycleOwner
        viewModel.transactions.observe(owner, VoidedTransactionObserver(this))
        viewModel.eventShowCycleSelection.observe(owner, CycleSelectionObserver(this))
        viewModel.eventError.observe(owner, MessageObserver(this))
        viewModel.eventLoading.observe(owner, LoadingStateObserver(this))
        viewModel.eventViewPsmTransaction.observe(owner, PsmLaunchObserver(this))
        viewModel.eventViewTransaction.observe(owner, Observer { item -> item?.let { openTransaction(it) } })
        viewModel.eventDeleteConfirmation.observe(owner, Observer { item -> item?.let { confirmDelete(it) } })

        pendingStoreId?.let {
            pendingStoreId = null
            viewModel.setOwnerId(it)
        }
    }

    /** label is the transaction date, parentId the cycle and quantity the store. */
    private fun openTransaction(item: ItemSummary) {
        startActivity(InventoryAreaListActivity.createIntent(requireContext(), item.label, item.parentId, item.quantity))
        viewModel.eventViewTransaction.value = null
    }

    private fun confirmDelete(item: ItemSummary) {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_confirmation_title)
            .setMessage(R.string.delete_confirmation_body)
            .setPositiveButton(R.string.yes, ConfirmPostListener(this, item))
            .setNegativeButton(R.string.cancel, null)
            .create()
        AppUtils.showDialog(this, dialog)
        viewModel.eventDeleteConfirmation.value = null
    }

    companion object {
        @JvmStatic
        fun isBusy(fragment: InventoryFragment): Boolean = fragment.isBusy()
    }
}

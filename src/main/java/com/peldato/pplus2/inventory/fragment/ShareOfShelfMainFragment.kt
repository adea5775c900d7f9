package com.peldato.pplus2.inventory.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.main.viewmodel.LoadingViewModel
import app.inventory.adapter.ShareOfShelfTransactionAdapter
import app.inventory.callback.ShelfRecordDeleteListener
import app.inventory.callback.TransactionItemClickListener
import app.inventory.callback.addTransactionCoroutine
import app.inventory.viewmodel.ShareOfShelfViewModel
import app.preferences.PreferenceStore
import app.ui.binding.ShelfListBaseBinding
import app.ui.swipe.SwipeButtonCallback
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The share of shelf module of the main screen: the selected store's SOS transactions. MainActivity
 * posts the store into viewModel.filter.storeId. The button checks the store and starts a
 * transaction for a cycle (addTransactionCoroutine, asking for the cycle when several are in
 * range); a tap opens a transaction, a swipe offers to delete it.
 */
class ShareOfShelfMainFragment : Hilt_ShareOfShelfMainFragment(),
    ShareOfShelfTransactionAdapter.OnShareOfShelfClickListener {

    /** Injected by the component. */
    lateinit var prefs: PreferenceStore

    lateinit var binding: ShelfListBaseBinding
    lateinit var viewModel: ShareOfShelfViewModel
    lateinit var adapter: ShareOfShelfTransactionAdapter

    /** MainActivity's view model; its loading flag drives the progress bar under the toolbar. */
    lateinit var progressViewModel: LoadingViewModel

    val preferences: PreferenceStore get() = prefs

    val appContext: Context get() = requireContext().applicationContext

    /** Hands the fragment to the cycle dialog's listener. */
    class TransactionItemOwner(val fragment: ShareOfShelfMainFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, so MainActivity can hand over the store right after commitNow.
        viewModel = ViewModelProvider(this).get(ShareOfShelfViewModel::class.java)
        viewModel.userId = prefs.getString("USER_ID", "-1").toLong()
        viewModel.userName = prefs.getString("USERNAME", "")
        progressViewModel = ViewModelProvider(requireActivity()).get(LoadingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_of_shelf_main, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Rows modified by someone other than the signed-in user are marked.
        adapter = ShareOfShelfTransactionAdapter(this, context, prefs.getString("USER_FULL_NAME", ""))
        binding.recyclerShareOfShelfTransactions.layoutManager = LinearLayoutManager(context)
        binding.recyclerShareOfShelfTransactions.adapter = adapter
        SwipeButtonCallback.attachButtons(
            binding.recyclerShareOfShelfTransactions,
            SwipeButtonCallback.SwipeButton(
                context,
                R.drawable.ic_remove_trash,
                ContextCompat.getColor(context, R.color.colorRed),
                object : SwipeButtonCallback.OnButtonClickListener {
                    override fun onClick(button: SwipeButtonCallback.SwipeButton, position: Int) {
                        confirmDelete(adapter.currentList[position])
                    }
                }
            )
        )
        binding.addButton.setOnClickListener { addTransaction() }

        val owner = viewLifecycleOwner
        viewModel.transactions.observe(owner, Observer { list ->
            adapter.submitList(list)
            val empty = list.isNullOrEmpty()
            binding.recyclerShareOfShelfTransactions.visibility = if (empty) View.GONE else View.VISIBLE
            binding.emptyState.constraintEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
        })
        viewModel.showCycleDialog.observe(owner, Observer { show ->
            if (show == true) {
                viewModel.showCycleDialog.value = false
                showCycleDialog()
            }
        })
    }

    /** Ignored while a previous add is still running. */
    private fun addTransaction() {
        if (progressViewModel.loading.value == true) return
        setLoading(true)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { viewModel.loadCycles() }
            addTransactionCoroutine(this@ShareOfShelfMainFragment)
        }
    }

    /** The dialog's items keep the order of viewModel.cycles, which the listener indexes. */
    private fun showCycleDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_cycle)
            .setItems(
                viewModel.cycles.map { it.description }.toTypedArray(),
                TransactionItemClickListener(TransactionItemOwner(this))
            )
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun confirmDelete(header: ShareOfShelfTransactionHeader) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_confirmation_title)
            .setMessage(R.string.delete_confirmation_body)
            .setPositiveButton(R.string.yes, ShelfRecordDeleteListener(this, header.id))
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun setLoading(isLoading: Boolean) {
        progressViewModel.loading.postValue(isLoading)
    }

    /** ownerId is the store the transaction belongs to. */
    fun navigateToTransaction(transactionId: Long, cycleId: Long, ownerId: Long) {
        startActivity(
            ShareOfShelfTransactionActivity.newIntent(
                requireContext(), cycleId, ownerId, transactionId, prefs.getString("USERNAME", "")
            )
        )
    }

    override fun onItemClick(header: ShareOfShelfTransactionHeader, position: Int) {
        navigateToTransaction(header.id, header.cycleId, header.ownerId)
    }
}

/*
 * Shows the voided transactions for one owner and module and lets the user clear them. The MODULE
 * argument picks which group of view model calls is used. When the view is created, the dialog
 * observes that module's list. The accept button deletes that same list and closes the dialog.
 * Each list that arrives gets its item messages filled in from their status codes before the
 * adapter shows it, and an empty list closes the dialog. On start, the window is sized to most of
 * the screen width.
 */
package app.common.privacy

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.ui.VoidedTransactionListItem
import app.inventory.adapter.VoidedTransactionAdapter
import app.preferences.PreferenceStore
import app.ui.binding.VoidedTransactionsBinding as VoidedTransactionDialogBinding
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.viewmodel.VoidedTransactionViewModel
import javax.inject.Inject

/**
 * Expects arguments holding a MODULE string and an OWNER_ID long, while the user id is read from
 * the injected preferences on each view model call.
 */
class VoidedTransactionDialog : HiltFragmentVariant() {
    private lateinit var binding: VoidedTransactionDialogBinding
    private val viewModel: VoidedTransactionViewModel by viewModels()
    @Inject
    lateinit var preferences: PreferenceStore
    /**
     * Created once in onCreateView and reused by every observer update, so it is only usable after
     * the view exists.
     */
    private lateinit var adapter: VoidedTransactionAdapter
    companion object {
        const val ZERO_VALUE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.voided_transaction_dialog, container, false)
        adapter = VoidedTransactionAdapter()
        binding.voidedList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The label is needed because, inside apply, a bare adapter would refer to the
            // RecyclerView's own adapter property and assign it to itself.
            adapter = this@VoidedTransactionDialog.adapter
        }
        // Deletes the list for the same module that was loaded below. The dialog is then dismissed
        // in every case, including an unknown module after its toast.
        binding.acceptButton.setOnClickListener{
            when (arguments?.getString("MODULE")) {
                "INVENTORY_MODULE" -> {
                    // This is only reached with a non-null bundle, because a null one makes the
                    // MODULE lookup null and falls to the else branch. A missing OWNER_ID becomes
                    // -1.
                    arguments?.let {
                        viewModel.deleteInventoryTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    }
                }
                "SOS_MODULE" -> {
                    arguments?.let {
                        viewModel.deleteSosTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    }
                }
                "OSA_MODULE" ->{
                    arguments?.let {
                        viewModel.deleteOsaTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    }
                }
                "NEAR_EXPIRY_MODULE" -> {
                    arguments?.let {
                        viewModel.deleteNearExpiryTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    }
                }
                else -> {
                    AppUtils.showShortToast(
                        requireContext(),
                        "Invalid Module"
                    )
                }
            }
            dismiss()
        }
        // Uses the same MODULE key to pick the list to observe. An unknown or missing module only
        // shows a toast, so no observer is attached and the list stays empty without closing the
        // dialog.
        when (arguments?.getString("MODULE")) {
            "INVENTORY_MODULE" -> {
                arguments?.let {
                    observeVoidedTransactions(
                        viewModel.getAllInventoryTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    )
                }
            }
            "SOS_MODULE" -> {
                arguments?.let {
                    observeVoidedTransactions(
                        viewModel.getAllSosTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    )
                }
            }
            "OSA_MODULE" ->{
                arguments?.let {
                    observeVoidedTransactions(
                        viewModel.getAllOsaTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    )
                }
            }
            "NEAR_EXPIRY_MODULE" -> {
                arguments?.let {
                    observeVoidedTransactions(
                        viewModel.getAllNearExpiryTransactionList(
                            ownerId = it.getLong("OWNER_ID", -1L),
                            userId = getUserId()
                        )
                    )
                }
            }
            else -> {
                AppUtils.showShortToast(
                    requireContext(),
                    "Invalid Module"
                )
            }
        }
        return binding.root
    }

    private fun getUserId(): Long{
        // The id is stored as a string and parsed here, with -1 when it is unset. A stored value
        // that is not a whole number makes toLong throw NumberFormatException.
        return preferences.getString("USER_ID", "-1").toLong()
    }

    private fun observeVoidedTransactions(liveData: LiveData<List<VoidedTransactionListItem>>) {
        // Using the view lifecycle owner removes the observer when the view is destroyed, so
        // updates never reach a binding that no longer exists.
        liveData.observe(viewLifecycleOwner, {
            // Each status code gets the message that explains why the transaction was voided
            it.forEach {
                // For example, status 10 gets the deleted-then-later-posted text, while any code
                // outside 9 to 11, such as 0, falls to the another-user text.
                when (it.status) {
                    9 -> {
                        it.message =
                            getString(R.string.transaction_could_not_be_posted_later_transaction_has_been_posted)
                    }
                    10 -> {
                        it.message =
                            getString(R.string.transaction_has_been_deleted_later_transaction_has_been_posted)
                    }
                    11 -> {
                        it.message =
                            getString(R.string.transaction_has_been_deleted_same_transaction_has_been_posted)
                    }
                    else -> {
                        it.message =
                            getString(R.string.another_user_posted_transaction_for_this_cycle)
                    }
                }
            }
            // Messages are written into the items before the list is submitted, so the adapter
            // already has them on its first bind.
            adapter.submitList(it)
            // Any empty emission closes the dialog, such as a first load for an owner with nothing
            // voided.
            if (it.isEmpty()) {
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // With no dialog window there is nothing to resize.
        when (dialog == null) {
            true -> return
            else -> {
                val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                windowManager.defaultDisplay.getSize(point)
                // The width is 90% of the display width in pixels, so a display 1080 wide gives
                // 972, and the height follows the content.
                val width = (point.x * 0.9).toInt()
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog!!.window!!.setLayout(width, height)
            }
        }
    }
}

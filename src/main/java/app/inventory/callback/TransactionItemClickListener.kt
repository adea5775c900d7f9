/*
 * Handles picking a cycle from a dialog list by validating it, creating a transaction for it and
 * opening the transaction screen. Unlike the coroutine path, validation and the insert run
 * directly inside onClick on the calling thread. Every exit path dismisses the dialog, whether it
 * ends in a validation message, an insert error or a launch.
 */
package app.inventory.callback

import android.content.DialogInterface
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity
import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment
import app.location.tracking.LocationTrackerManager
import app.util.helpers.AppUtils
import app.util.result.Outcome

class TransactionItemClickListener(
    val owner: ShareOfShelfMainFragment.TransactionItemOwner
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val cycle = owner.fragment.viewModel.cycles[which]
        // This assumes validateCycle returns OutcomeSuccess. Any other Outcome subtype makes the
        // cast throw ClassCastException before any message is shown.
        val result = (owner.fragment.viewModel.validateCycle(cycle) as Outcome.OutcomeSuccess<*>)
            .value as String?
        when (result) {
            "RESULT_HAS_APPROVED_PREVIOUS_TRANSACTION" -> {
                AppUtils.showSnackbar(
                    owner.fragment.binding.addButton,
                    R.string.approved_previous_transaction_is_required
                )
                dialog!!.dismiss()
                return
            }

            "RESULT_HAS_ITEMS_TO_ADD" -> {
                AppUtils.showSnackbar(owner.fragment.binding.addButton, R.string.no_carried_items)
                dialog!!.dismiss()
                return
            }

            "RESULT_HAS_TRANSACTION_AFTER" -> {
                AppUtils.showSnackbar(
                    owner.fragment.binding.addButton,
                    R.string.have_transaction_after_cycle
                )
                dialog!!.dismiss()
                return
            }

            "RESULT_HAS_TRANSACTION" -> {
                AppUtils.showSnackbar(
                    owner.fragment.binding.addButton,
                    R.string.already_have_transaction_for_cycle
                )
                dialog!!.dismiss()
                return
            }
        }

        // This is reached only when the result matched none of the four rejection strings. A value
        // of -1 from addTransaction marks a failed insert.
        val transactionId = owner.fragment.viewModel.addTransaction(
            cycle,
            LocationTrackerManager.getLocation(owner.fragment.appContext),
            owner.fragment.preferences.getString(
                "USER_FULL_NAME"
            )
        )
        if (transactionId == -1L) {
            AppUtils.showSnackbar(owner.fragment.binding.addButton, "An error occurred")
        } else {
            val cycleId = cycle.id
            val userId = owner.fragment.viewModel.currentUserId
            // An existing transaction without details cannot be opened
            if (owner.fragment.viewModel.transactionExists(transactionId) &&
                !owner.fragment.viewModel.hasDetails(transactionId)
            ) {
                AppUtils.showSnackbar(
                    owner.fragment.binding.addButton,
                    owner.fragment.getString(R.string.transaction_has_no_details)
                )
            } else {
                // The new activity receives the cycle id, the user id, the transaction id and the
                // stored username, which defaults to an empty string.
                val context = owner.fragment.requireContext()
                owner.fragment.startActivity(
                    ShareOfShelfTransactionActivity.newIntent(
                        context,
                        cycleId,
                        userId,
                        transactionId,
                        owner.fragment.preferences.getString("USERNAME", "")
                    )
                )
            }
        }

        // This runs after the error snackbar, the missing details message or the launch, so the
        // dialog closes in each of those cases.
        dialog!!.dismiss()
    }
}

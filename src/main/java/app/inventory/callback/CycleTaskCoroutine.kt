/*
 * Validates a chosen cycle and, when no blocking result comes back, inserts a transaction and
 * opens it. The validation and the insert each run on the IO dispatcher, while snackbars, the
 * loading state and navigation happen back on the caller's context. Each known rejection string
 * shows its own message, clears loading and returns before anything is written.
 */
package app.inventory.callback

import app.inventory.model.ShelfRule
import app.location.tracking.LocationTrackerManager
import app.util.helpers.AppUtils
import app.util.result.Outcome
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cycleTaskCoroutine(fragment: ShareOfShelfMainFragment, cycle: ShelfRule) {
    lateinit var result: Outcome<String?>
    withContext(Dispatchers.IO) { result = fragment.viewModel.validateCycle(cycle) }
    // Any value not listed here, including null, falls through to the insert.
    when (result.value) {
        "RESULT_HAS_APPROVED_PREVIOUS_TRANSACTION" -> {
            AppUtils.showSnackbar(
                fragment.binding.addButton,
                R.string.approved_previous_transaction_is_required
            )
            fragment.setLoading(false)
            return
        }

        "RESULT_HAS_ITEMS_TO_ADD" -> {
            AppUtils.showSnackbar(
                fragment.binding.addButton,
                R.string.no_carried_items
            )
            fragment.setLoading(false)
            return
        }

        "RESULT_HAS_TRANSACTION_AFTER" -> {
            AppUtils.showSnackbar(
                fragment.binding.addButton,
                R.string.have_transaction_after_cycle
            )
            fragment.setLoading(false)
            return
        }

        "RESULT_HAS_TRANSACTION" -> {
            AppUtils.showSnackbar(
                fragment.binding.addButton,
                R.string.already_have_transaction_for_cycle
            )
            fragment.setLoading(false)
            return
        }
    }

    var transactionId = 0L
    withContext(Dispatchers.IO) {
        fragment.viewModel.apply {
            // The insert receives the current device location and the stored user full name. A
            // return of -1 is treated as failure below.
            transactionId = addTransaction(
                cycle,
                LocationTrackerManager.getLocation(fragment.appContext),
                fragment.preferences.getString(
                    "USER_FULL_NAME"
                )
            )
        }
    }

    // Loading is cleared before either branch, so the spinner stops whether the screen opens or an
    // error is shown.
    fragment.setLoading(false)
    if (transactionId == -1L) {
        AppUtils.showSnackbar(fragment.binding.addButton, "An error occurred")
    } else {
        fragment.navigateToTransaction(
            transactionId, cycle.id, fragment.viewModel.currentUserId
        )
    }
}

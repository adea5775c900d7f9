/*
 * Handles a swipe delete on a transaction detail row. It first records the tapped detail as the
 * view model's selection, then either raises deleteAllowed or posts an error. Whether deletion is
 * allowed depends only on whether the transaction is unsaved, meaning its transactionId is -1.
 */
package app.sellout.activity.injection

import app.result.Outcome
import app.ui.swipe.SwipeButtonCallback
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity
import com.peldato.pplus2.sellout.validator.CannotDeleteException

class ItemDeleteRequestListener(activity: SelloutTransactionActivity) : SwipeButtonCallback.OnButtonClickListener {
    val activity = activity

    override fun onClick(button: SwipeButtonCallback.SwipeButton, position: Int) {
        activity.apply {
            if (editable) {
                viewModel.let {
                    // The row's id is read and then matched again with first. That call throws if
                    // no detail has the id, and it picks the first detail when several share it.
                    val targetId = viewModel.details[position].id
                    it.selectedDetail = it.details.first { detail ->
                        detail.id == targetId
                    }
                    // Any saved transaction, for example id 42, yields a CannotDeleteException
                    // outcome; only -1 yields an EmptyOutcome.
                    val e: Outcome = if (it.transactionId != -1L) {
                        Outcome.ErrorOutcome(CannotDeleteException(it.context))
                    } else {
                        Outcome.EmptyOutcome()
                    }
                    // deleteAllowed is set only when the outcome reports success.
                    if (e.success) {
                        it.deleteAllowed.value = true
                    } else {
                        // The reason from a CannotDeleteException goes to errorMessage; any other
                        // error shows a generic toast instead.
                        e.error.let { error ->
                            if (error is CannotDeleteException) {
                                it.errorMessage.value = error.reason
                            } else {
                                AppUtils.showLongToast(it.context, R.string.something_went_wrong)
                            }
                        }
                    }
                }
            }
        }
    }

}

/*
 * Dialog click handler that deletes the view model's selected detail, notifies the view model and
 * then clears the selection.
 */
package app.sellout.activity.injection

import android.content.DialogInterface
import app.sales.filter.StoreMatchFilter
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity

class DeleteItemClickListener(activity: SelloutTransactionActivity) : DialogInterface.OnClickListener {
    val activity = activity

    override fun onClick(dialog: DialogInterface, i: Int) {
        activity.viewModel.let {
            val target = it.selectedDetail
            // With no selection there is nothing to delete, so the click does nothing.
            if (target != null) {
                // Removes the details that StoreMatchFilter matches for the target, not just the
                // target itself.
                it.details.removeAll(StoreMatchFilter(target))
                it.onDetailsChanged()
                it.selectedDetail = null
            }
        }
    }

}

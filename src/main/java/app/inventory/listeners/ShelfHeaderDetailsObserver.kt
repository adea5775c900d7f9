package app.inventory.listeners

import android.view.View
import androidx.lifecycle.Observer
import com.peldato.pplus2.inventory.activity.TransactionDetailsActivity
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader

class ShelfHeaderDetailsObserver<T>(private val activity: TransactionDetailsActivity) :
    Observer<T> {
    override fun onChanged(t: T) {
        // The cast is unchecked against T, so any other emitted type throws ClassCastException
        // here.
        val header = t as ShareOfShelfTransactionHeader
        activity.binding.viewCreatedDate.text =
            TransactionDetailsActivity.formatDateTime(activity, header.deviceCreatedDatetime)
        activity.binding.viewCreatedBy.text = header.createdBy

        // This is an exact match. The modified date and user are hidden only when updatedBy
        // equals createdBy.
        if (header.updatedBy == header.createdBy) {
            activity.binding.viewModifiedDate.visibility = View.GONE
            activity.binding.viewModifiedBy.visibility = View.GONE
        } else {
            activity.binding.viewModifiedDate.text =
                TransactionDetailsActivity.formatDateTime(activity, header.deviceModifiedDatetime)
            activity.binding.viewModifiedBy.text = header.updatedBy
            activity.binding.viewModifiedDate.visibility = View.VISIBLE
            activity.binding.viewModifiedBy.visibility = View.VISIBLE
        }

        //Posted date is only shown for status 7, 8 or 3
        if (header.status == 7 || header.status == 8 || header.status == 3) {
            // This header type supplies the posted date from its modifiedDatetime field.
            activity.binding.viewPostedDate.text =
                TransactionDetailsActivity.formatDateTime(activity, header.modifiedDatetime)
            activity.binding.viewPostedDate.visibility = View.VISIBLE
        } else {
            activity.binding.viewPostedDate.visibility = View.GONE
        }
        // Unlike the other header observers, this one sets the title on every emission and passes
        // cycleId with no null check.
        activity.title = activity.viewModel.cycleTitle(header.cycleId)
    }
}

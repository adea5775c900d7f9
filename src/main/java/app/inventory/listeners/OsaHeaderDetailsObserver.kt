/*
 * Binds each TransactionOsaHeader emitted by LiveData to the transaction details screen. It always
 * fills the created date and user, the modified date and user only when someone else edited it,
 * and the posted date only for some statuses; it also sets the title from the cycle. Every
 * emission sets each of these views again, so visibility from an earlier header never lingers.
 */
package app.inventory.listeners

import android.view.View
import androidx.lifecycle.Observer
import com.peldato.pplus2.inventory.activity.TransactionDetailsActivity
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

class OsaHeaderDetailsObserver<T>(private val activity: TransactionDetailsActivity) :
    Observer<T> {
    override fun onChanged(t: T) {
        // The cast is unchecked against T, so any other emitted type throws ClassCastException
        // here.
        val header = t as TransactionOsaHeader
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

        // The posted date reads modifiedDateTime, not deviceModifiedDatetime; for status 5, say,
        // the view is hidden.
        if (header.status == 7 || header.status == 8 || header.status == 3) {
            activity.binding.viewPostedDate.text =
                TransactionDetailsActivity.formatDateTime(activity, header.modifiedDateTime)
            activity.binding.viewPostedDate.visibility = View.VISIBLE
        } else {
            activity.binding.viewPostedDate.visibility = View.GONE
        }
        val cycleId = header.cycleId
        if (cycleId != null) {
            // cycleId is converted with toLong() before the title lookup; a null cycleId leaves
            // the current title as it is.
            activity.title = activity.viewModel.cycleTitle(cycleId.toLong())
        }
    }
}

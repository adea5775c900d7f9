/*
 * Handles a swipe-button click on a detail row by asking the user to confirm the deletion. The OK
 * button hands the row position to RemoveItemClickListener, which removes that item from the
 * activity's items.
 */
package app.sellout.activity.injection

import androidx.appcompat.app.AlertDialog
import app.ui.swipe.SwipeButtonCallback
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity

class DeleteConfirmListener(activity: SelloutTransactionDetailActivity) : SwipeButtonCallback.OnButtonClickListener {
    val activity = activity

    override fun onClick(button: SwipeButtonCallback.SwipeButton, position: Int) {
        activity.apply {
            // When the activity is not editable the click is ignored and no dialog appears.
            if (editable) {
                AlertDialog.Builder(this)
                    .apply {
                        setTitle(R.string.delete_confirmation_title)
                        setMessage(R.string.delete_confirmation_body)
                        // The position is captured now, so OK removes whatever item sits at that
                        // index when it is pressed.
                        setPositiveButton(R.string.ok, RemoveItemClickListener(activity, position))
                        // Cancel has no listener, so the dialog just closes and nothing changes.
                        setNegativeButton(android.R.string.cancel, null)
                    }
                    .create()
                    .let { dialog -> AppUtils.showDialog(this, dialog) }
            }
        }
    }

}

/*
 * Confirm-button handler that removes the item at a fixed position from the detail activity's
 * items and then refreshes the list.
 */
package app.sellout.activity.injection

import android.content.DialogInterface
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity

class RemoveItemClickListener(activity: SelloutTransactionDetailActivity, position: Int) : DialogInterface.OnClickListener {
    val activity = activity
    val position = position

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // An out-of-range position is swallowed, so the list is still refreshed even when nothing
        // was removed.
        try {
            activity.items.removeAt(position)
        } catch (ok: IndexOutOfBoundsException) {
            /**
             * position probably does not exist in data
             */
        }
        activity.refreshItems()
    }

}

/*
 * Dialog click handler that asks the detail activity to refresh its items for any button, ignoring
 * both dialog and which.
 */
package app.sellout.activity.injection

import android.content.DialogInterface
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity

class ReloadClickListener(activity: SelloutTransactionDetailActivity) : DialogInterface.OnClickListener {
    val activity = activity

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.refreshItems()
    }

}

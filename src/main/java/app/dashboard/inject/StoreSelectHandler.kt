/*
 * Returns the tapped not-carried item's store id to the caller under "STORE_ID" with RESULT_OK,
 * then finishes the unsent-data activity.
 */
package app.dashboard.inject

import android.app.Activity
import android.content.Intent
import app.timekeeping.model.NotCarriedItem
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity

class StoreSelectHandler(private val activity: UnsentDataActivity) : (NotCarriedItem) -> Unit {
    override fun invoke(notCarriedItem: NotCarriedItem) {
        val intent = Intent().putExtra("STORE_ID", notCarriedItem.storeId())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}

/*
 * Shows the selected store's name on the add-store button, or the select-store prompt when the
 * observed value is null. The value must be a Store or null.
 */
package app.sellout.activity.injection

import androidx.lifecycle.Observer
import com.peldato.pplus2.R
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity
import app.attendance.entry.Store

class StoreSelectObserver<T>(activity: SelloutTransactionActivity) : Observer<T> {
    val activity = activity

    override fun onChanged(t: T?) {
        /**
         * set store name
         */
        (t as Store?).let { store ->
            val storeName = store?.name ?: activity.getString(R.string.select_store)
            activity.binding.bAddStore.text = storeName
        }
    }

}

/*
 * Passes each observed value, cast to Long, to the activity's loadTransaction with null as the
 * second argument.
 */
package app.sellout.activity.injection

import androidx.lifecycle.Observer
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity

class LoadTransactionObserver<T>(activity: SelloutTransactionActivity) : Observer<T> {
    val activity = activity

    override fun onChanged(t: T?) {
        // The value must be a non-null Long, or the cast throws.
        activity.loadTransaction(t as Long, null)
    }

}

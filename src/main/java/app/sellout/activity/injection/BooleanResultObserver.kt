/*
 * Calls the activity's onBooleanResult whenever an observed value arrives that is not null.
 */
package app.sellout.activity.injection

import androidx.lifecycle.Observer
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity

class BooleanResultObserver<T>(activity: SelloutTransactionActivity) : Observer<T> {
    val activity = activity

    override fun onChanged(t: T?) {
        // False counts as well; only a null value is skipped.
        if (t as Boolean? != null) {
            activity.onBooleanResult()
        }
    }
}

/*
 * Forwards a click on a visit row to the owning StoreVisitListAdapter's callback, passing the
 * visit captured at construction.
 */
package app.dashboard.storevisit

import android.view.View
import app.attendance.model.StoreVisit

class VisitClickListener(private val owner: StoreVisitListAdapter, private val visit: StoreVisit) :
    View.OnClickListener {

    override fun onClick(v: View) {
        owner.callback(visit)
    }
}

package app.dashboard.storevisit

import android.view.View
import app.timekeeping.model.DashboardAlert

/**
 * Passes the clicked row's DashboardAlert to the callback of the StoreVisitAdapter2 that created
 * this listener.
 */
class StoreVisitClickListener(
    private val adapter: StoreVisitAdapter2,
    private val item: DashboardAlert
):
    View.OnClickListener{
    override fun onClick(view: View?) { adapter.callback(item) }
}

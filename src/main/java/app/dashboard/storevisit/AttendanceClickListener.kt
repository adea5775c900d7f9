/*
 * Hands the clicked row's DashboardSummary to the callback of the UnsentFormListAdapter that
 * created this listener.
 */
package app.dashboard.storevisit

import android.view.View
import app.timekeeping.model.DashboardSummary

class AttendanceClickListener(
    private val adapter: UnsentFormListAdapter,
    private val item: DashboardSummary
):
    View.OnClickListener{
    override fun onClick(view: View?) { adapter.callback(item) }
}

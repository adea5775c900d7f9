/*
 * Passes each emitted list of swipe page items to the visit pager adapter and toggles the
 * scheduled activities card. An empty list shows the secondary label and hides the items
 * container, and a non-empty list does the reverse. A null emission changes nothing.
 */
package app.dashboard.fragment

import androidx.lifecycle.Observer
import app.dashboard.model.DashboardSwipePageItem
import app.dashboard.storevisit.VisitPagerAdapter
import android.view.View

class UnsentDataObserver(
    private val fragment: DashboardFragment,
    private val adapter: VisitPagerAdapter,
) : Observer<List<DashboardSwipePageItem>?> {
    override fun onChanged(values: List<DashboardSwipePageItem>?) {
        values?.let {
            adapter.setVisits(it)
            // GONE rather than INVISIBLE, so whichever view is hidden takes no layout space in the
            // card.
            if (it.isEmpty()) {
                fragment.binding.scheduledActivities.secondaryLabel.visibility = View.VISIBLE
                fragment.binding.scheduledActivities.itemsContainer.visibility = View.GONE
            } else {
                fragment.binding.scheduledActivities.secondaryLabel.visibility = View.GONE
                fragment.binding.scheduledActivities.itemsContainer.visibility = View.VISIBLE
            }
        }
    }
}

/*
 * Shows each non-null monthly rate item in the third card widget; a null emission leaves the card
 * unchanged.
 */
package app.dashboard.fragment

import androidx.lifecycle.Observer
import app.dashboard.model.DashboardPercentageItem

class MonthlyRateObserver(
    private val fragment: DashboardFragment,
) : Observer<DashboardPercentageItem?> {
    override fun onChanged(it: DashboardPercentageItem?) {
        it?.let { fragment.binding.cardWidget3.setItem(it) }
    }
}

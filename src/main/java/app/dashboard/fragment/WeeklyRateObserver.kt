/*
 * Shows each non-null weekly rate item in the fifth card widget; a null emission leaves the card
 * unchanged.
 */
package app.dashboard.fragment

import androidx.lifecycle.Observer
import app.dashboard.model.DashboardPercentageItem

class WeeklyRateObserver(
    private val fragment: DashboardFragment,
) : Observer<DashboardPercentageItem?> {
    override fun onChanged(it: DashboardPercentageItem?) {
        it?.let { fragment.binding.cardWidget5.setItem(it) }
    }
}

/*
 * Observer that copies each daily sellout list it receives into the dashboard view model's
 * dailySelloutResult.
 */
package app.inventory.list

import androidx.lifecycle.Observer
import app.inventory.model.DailySellout

class DailyListObserver(private val viewModel: DashboardViewModel2) : Observer<List<DailySellout>> {
    override fun onChanged(list: List<DailySellout>) {
        viewModel.dailySelloutResult.value = list
    }
}

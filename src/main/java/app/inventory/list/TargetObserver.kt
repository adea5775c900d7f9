/*
 * Observer that copies each sellout target it receives, including null, into the dashboard view
 * model's targetResult.
 */
package app.inventory.list

import androidx.lifecycle.Observer
import app.inventory.model.SelloutTarget

class TargetObserver(private val viewModel: DashboardViewModel2) : Observer<SelloutTarget> {
    override fun onChanged(target: SelloutTarget?) {
        viewModel.targetResult.value = target
    }
}

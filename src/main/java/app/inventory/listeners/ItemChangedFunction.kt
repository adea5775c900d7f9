package app.inventory.listeners

import com.peldato.pplus2.inventory.viewmodel.PsmViewModel
import app.data.ui.PeriodDetail as PsmQuantityItem

/**
 * Function object that hands each changed quantity line to PsmViewModel.onItemChanged wherever a
 * (PeriodDetail) -> Unit is expected.
 */
class ItemChangedFunction(private val viewModel: PsmViewModel) :
    (PsmQuantityItem) -> Unit {
    override fun invoke(p1: PsmQuantityItem) {
        viewModel.onItemChanged(p1)
    }
}

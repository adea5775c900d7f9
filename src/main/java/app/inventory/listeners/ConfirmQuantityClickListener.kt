/*
 * Handles a pick in a category list dialog. It assigns the chosen category to the item named in
 * the launching intent, resets every quantity line shown in the adapter, then closes the dialog.
 */
package app.inventory.listeners

import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt
import app.inventory.model.Category
import app.data.ui.PeriodDetail as PsmQuantityItem

class ConfirmQuantityClickListener(
    private val activity: ItemQuantityActivityKt,
    private val itemAdapter: ArrayAdapter<Category>,
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which is the clicked row's index, used to fetch the Category from the adapter; without a
        // PARAM_ITEM_ID extra the id passed is -1.
        activity.viewModel.assignItems(
            activity.intent.getLongExtra(
                "PARAM_ITEM_ID",
                -1L
            ), itemAdapter.getItem(
                which
            )
        )


        val all = activity.adapter.currentList
        val items = mutableListOf<PsmQuantityItem>()
        for (a in all) {
            items.addAll(a.details)
        }
        // Every line is set to 0.0 before any is reported, so each onItemChanged call already sees
        // all lines zeroed.
        for (i in items) {
            i.quantity = 0.0
        }
        for (i in items) {
            activity.viewModel.onItemChanged(i)
        }

        dialog!!.dismiss()
    }
}

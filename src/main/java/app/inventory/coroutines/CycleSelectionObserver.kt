/*
 * Observes a list of cycles and, for each non-null list, shows a single-choice dialog of its items
 * built from the fragment's root context. Choices go to an OptionSelectListener that receives the
 * fragment and only the ShelfRule entries of the list.
 */
package app.inventory.coroutines

import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.inventory.InventoryFragment
import app.util.helpers.AppUtils as ViewUtils

class CycleSelectionObserver<T>(
    private val fragment: InventoryFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        t?.let {
            // The cast throws ClassCastException if the observed value is not a List.
            val list = it as List<*>
            val root: ViewGroup = fragment.binding.root
            val context = root.context
            val adapter = ArrayAdapter<Any?>(
                context,
                android.R.layout.simple_list_item_1,
                list)
            val builder = AlertDialog.Builder(context)
            // Back presses and outside taps don't close it; the Cancel button, which has no
            // handler, does.
            builder.setCancelable(false)
            builder.setTitle(R.string.select_cycle)
            builder.setNegativeButton(R.string.cancel, null)
            val listener = OptionSelectListener(fragment, list.filterIsInstance<app.inventory.model.ShelfRule>())
            // Row 0 starts checked.
            builder.setSingleChoiceItems(adapter, 0, listener)
            val dialog = builder.create()
            ViewUtils.showDialogForFragment(fragment, dialog)
        }
    }
}

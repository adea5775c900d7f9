/*
 * Keeps a shared set of selected item ids in step with the check boxes of a multi-choice dialog.
 */
package app.hilt

import android.content.DialogInterface
import app.timekeeping.model.SelectableItem

class MultiChoiceSelectionListener(private val items: List<SelectableItem>, private val selectedIds: MutableSet<Int>) :
    DialogInterface.OnMultiChoiceClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
            // which is used as an index into items, so the list order must match the dialog's
            // choices; because selectedIds is a set, repeated checks or unchecks are harmless.
            val id = items[which].id
            if (isChecked) {
                selectedIds.add(id)
            } else {
                selectedIds.remove(id)
            }
        }
    }

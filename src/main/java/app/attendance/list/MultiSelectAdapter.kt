/*
 * Shows a list of strings as checkboxes and keeps the ticked ones in a shared set. Each bind
 * attaches a fresh listener that routes toggles through ItemCheckedCallback into selectedItems,
 * and restores the row's checked state from that set.
 */
package app.attendance.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.peldato.pplus2.R

class MultiSelectAdapter : ListAdapter<String, MultiSelectViewHolder>(DIFF_CALLBACK) {
    /**
     * Holds trimmed text only, because the listener trims before adding.
     */
    var selectedItems: MutableSet<String> = mutableSetOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_multi_select_v2, parent, false)
        return MultiSelectViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiSelectViewHolder, position: Int) {
        val item = getItem(position)

        val itemCheckedCallback: ItemCheckedCallback = ItemCheckedCallback(this@MultiSelectAdapter)
        item?.let {
            holder.checkBox.text = it
            // Detach the recycled holder's listener so restoring the state doesn't change another item's selection
            holder.checkBox.setOnCheckedChangeListener(null)
            // The trimmed lookup matches the stored values, so a row reading " A " shows as
            // checked when "A" is in the set.
            holder.checkBox.isChecked = selectedItems.contains(it.trim())
            holder.checkBox.setOnCheckedChangeListener(
                CheckedChangeListener(itemCheckedCallback, it)
            )
        }
    }

    companion object {
        /**
         * A string is its own identity, so an edited string counts as one removal plus one
         * insertion.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
                oldItem == newItem
        }
    }
}

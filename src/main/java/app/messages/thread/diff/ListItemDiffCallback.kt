/*
 * Tells DiffUtil how to compare message entries: items match by full equality, and contents match
 * by id.
 */
package app.messages.thread.diff

import androidx.recyclerview.widget.DiffUtil
import app.attendance.model.MessageEntry

class ListItemDiffCallback : DiffUtil.ItemCallback<MessageEntry>() {
    override fun areItemsTheSame(oldItem: MessageEntry, newItem: MessageEntry): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: MessageEntry, newItem: MessageEntry): Boolean {
        return oldItem.id == newItem.id
    }

}

/*
 * Compares message threads for DiffUtil: items match by full equality, and contents match by id.
 */
package app.messages.thread.diff

import androidx.recyclerview.widget.DiffUtil
import app.attendance.model.MessageThread

class ThreadDiffCallback : DiffUtil.ItemCallback<MessageThread>() {
    override fun areItemsTheSame(oldItem: MessageThread, newItem: MessageThread): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: MessageThread, newItem: MessageThread): Boolean {
        return oldItem.id == newItem.id
    }
}

package app.messages.thread.diff

import androidx.recyclerview.widget.DiffUtil
import app.attendance.model.Recipient

/**
 * Compares recipients for DiffUtil: items match by full equality, and contents match by id.
 */
class RecipientDiffCallback : DiffUtil.ItemCallback<Recipient>() {
    override fun areItemsTheSame(oldItem: Recipient, newItem: Recipient): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Recipient, newItem: Recipient): Boolean {
        return oldItem.id == newItem.id
    }
}

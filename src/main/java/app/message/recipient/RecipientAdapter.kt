/*
 * Lists recipients that can be chosen, one row each, and passes a tapped recipient to the
 * callback.
 */
package app.message.recipient

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.Recipient
import app.messages.thread.diff.RecipientDiffCallback
import com.peldato.pplus2.databinding.ItemRecyclerSelectionBinding

class RecipientAdapter(private val callback: (Recipient) -> Unit) :
    ListAdapter<Recipient, RecipientViewHolder>(RecipientDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        val binding = ItemRecyclerSelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RecipientViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        val item = getItem(position)
        // Rows whose item is null stay as they are.
        if (item != null) {
            holder.binding.tvTitle.text = item.name
            // The whole item layout takes the click. Because a new listener is set on each bind, a
            // recycled row reports its current recipient.
            holder.binding.layoutItem.setOnClickListener(RecipientClickListener(callback, item))
        }
    }
}

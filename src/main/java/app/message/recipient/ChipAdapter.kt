/*
 * Shows recipients as chips; tapping a chip's image hands that recipient to the callback.
 */
package app.message.recipient

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.attendance.model.Recipient
import app.messages.thread.diff.RecipientDiffCallback
import com.peldato.pplus2.databinding.ItemChipBinding

class ChipAdapter(private val callback: (Recipient) -> Unit): ListAdapter<Recipient, ChipViewHolder>(
    RecipientDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val binding = ItemChipBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChipViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.binding.tvChipText.text = item.name
            // Only the image takes the click, not the whole chip.
            holder.binding.ivChipImage.setOnClickListener(ChipClickListener(callback, item))
        }
    }

    /**
     * ListAdapter skips diffing when it is given the same list instance again. This override still
     * rebinds every row, so a list that was changed in place also appears changed on screen.
     */
    override fun submitList(list: MutableList<Recipient>?) {
        super.submitList(list)
        notifyDataSetChanged()
    }

}

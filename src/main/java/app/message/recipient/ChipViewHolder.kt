/*
 * Holds the chip binding so ChipAdapter can set text and click handling.
 */
package app.message.recipient

import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.databinding.ItemChipBinding

class ChipViewHolder(val binding: ItemChipBinding) : RecyclerView.ViewHolder(binding.root) {
}

package app.message.recipient

import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.databinding.ItemRecyclerSelectionBinding

/**
 * Holds the selection row binding so RecipientAdapter can set its title and click.
 */
class RecipientViewHolder(val binding: ItemRecyclerSelectionBinding) : RecyclerView.ViewHolder(binding.root) {
}

/*
 * Holds a row's ItemDateStatusBinding so the adapter can reach its views directly.
 */
package app.inventory.coroutines

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDateStatusBinding

class ItemViewHolder(
    val binding: ItemDateStatusBinding
) : RecyclerView.ViewHolder(binding.root)

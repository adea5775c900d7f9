package app.dashboard.storevisit

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemStoreVisitChildBinding

/**
 * Keeps the row binding so binds can reach its views directly.
 */
class StoreVisitViewHolder(val binding: ItemStoreVisitChildBinding) : RecyclerView.ViewHolder(binding.root)

package app.dashboard.storevisit

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemStoreVisitBinding

/**
 * Keeps the compact row binding so binds reach views directly.
 */
class SimpleVisitViewHolder(val binding: ItemStoreVisitBinding) : RecyclerView.ViewHolder(binding.root)

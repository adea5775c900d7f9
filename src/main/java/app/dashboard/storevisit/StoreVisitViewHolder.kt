/*
 * Holds the binding of one store-visit child row for StoreVisitAdapter.
 */
package app.dashboard.storevisit

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StoreVisitChildItemBinding

class StoreVisitViewHolder(val binding: StoreVisitChildItemBinding) : RecyclerView.ViewHolder(binding.root)

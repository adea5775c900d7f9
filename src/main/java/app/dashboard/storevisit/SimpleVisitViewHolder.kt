/*
 * Holds the binding of one simple store-visit row for a RecyclerView.
 */
package app.dashboard.storevisit

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StoreVisitItemBinding

class SimpleVisitViewHolder(val binding: StoreVisitItemBinding) : RecyclerView.ViewHolder(binding.root)

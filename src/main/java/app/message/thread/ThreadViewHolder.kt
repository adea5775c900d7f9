package app.message.thread

import androidx.recyclerview.widget.RecyclerView

import app.databinding.ItemMessageEntryBinding

/**
 * The row's item view is the binding's root.
 */
class ThreadViewHolder(val binding: ItemMessageEntryBinding) : RecyclerView.ViewHolder(binding.root)

package app.message.thread

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.SummaryViews

/**
 * The row's item view is the binding's layout1.
 */
class ThreadViewHolder(val binding: SummaryViews) : RecyclerView.ViewHolder(binding.layout1)

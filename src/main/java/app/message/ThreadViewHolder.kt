/*
 * Holds the inflated thread row binding so the adapter can set its views.
 */
package app.message

import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.databinding.ItemMessageThreadEntryBinding

class ThreadViewHolder(val binding: ItemMessageThreadEntryBinding) : RecyclerView.ViewHolder(binding.root) {
}

/*
 * Forwards a tap on a list row to the adapter's TimestampListener with the bound item's id, and
 * drops the tap while the holder's adapter position is NO_POSITION.
 */
package app.sellout.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.ItemPrice

class BasicItemClickListener(private val adapter: BasicListAdapter,
                             private val viewHolder: BasicListAdapter.BasicViewHolder,
                             private val item: ItemPrice) : View.OnClickListener {
	override fun onClick(v: View?) {
		if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
			adapter.listener.onTimestamp(item.id)
		}
	}
}

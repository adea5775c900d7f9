/*
 * Shows a paged list of ItemPrice rows, each with the item code as its title and the current price
 * formatted as currency for the given locale. When the paged list has no data yet at a position,
 * getItem returns null and the row is blanked, so a recycled view keeps no stale text or click
 * handler. Taps on loaded rows go through BasicItemClickListener to the listener passed in.
 */
package app.sellout.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.ItemPrice
import app.hilt.component.TimestampListener
import com.peldato.pplus2.R
import java.text.NumberFormat
import java.util.Locale

class BasicListAdapter(val listener: TimestampListener, val locale: Locale) : PagedListAdapter<ItemPrice, BasicListAdapter.BasicViewHolder>(ItemPrice.DIFF_CALLBACK) {
	inner class BasicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val titleView: TextView = itemView.findViewById(R.id.tvListItemTitle)
		val subtitleView: TextView = itemView.findViewById(R.id.tvListItemSubtitle)
		val iconView: ImageView = itemView.findViewById(R.id.ivListItemImage)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder {
		// Create a new view, which defines the UI of the list item
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_basic_list, parent, false)

		return BasicViewHolder(view)
	}

	override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
		val item = getItem(position)
		item?.let {item ->
			val format = NumberFormat.getCurrencyInstance(locale)
			// A new formatter is built on each bind, and capping it at two fraction digits keeps
			// prices to at most two decimals whatever the locale's currency default.
			format.maximumFractionDigits = 2
			holder.titleView.text = item.code
			holder.subtitleView.text = format.format(item.currentPrice)
			holder.iconView.visibility = View.INVISIBLE
			holder.itemView.setOnClickListener(BasicItemClickListener(this, holder, item))
		} ?: run {
			holder.titleView.text = null
			holder.subtitleView.text = null
			holder.itemView.setOnClickListener(null)
		}
	}
}

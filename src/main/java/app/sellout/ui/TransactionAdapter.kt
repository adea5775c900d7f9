/*
 * Lists SelloutDetail rows as title cards that show the title and total price. Taps go to the
 * TransactionListener with the tapped detail and its position.
 */
package app.sellout.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleCardBinding
import com.peldato.pplus2.R

class TransactionAdapter(val listener: TransactionAdapter.TransactionListener, fiscalOnly: Boolean)
	: ListAdapter<SelloutDetail, TransactionAdapter.TransactionViewHolder>(SelloutDetail.DIFF_CALLBACK) {
	class TransactionViewHolder(val binding: TitleCardBinding) : RecyclerView.ViewHolder(binding.root)

	interface TransactionListener {
		fun onDetailClick(detail: SelloutDetail, position: Int)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return TransactionViewHolder(DataBindingUtil.inflate(inflater, R.layout.cell_sellout_transaction, parent, false))
	}

	override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
		val item = getItem(position)
		holder.binding.setTitle(item.title)
		holder.binding.setSubtitle(item.totalPrice)
		// The click listener captures this item and reads its current position when clicked.
		holder.itemView.setOnClickListener { v ->
			val current = holder.bindingAdapterPosition
			// The position is read at tap time, so a row moved by a later diff reports where it is
			// now. When the position is NO_POSITION, for example while the row is being removed,
			// the tap is dropped.
			if (current != RecyclerView.NO_POSITION) TransactionClickListener(this, current, item).onClick(v)
		}
		holder.binding.executePendingBindings()
	}
}

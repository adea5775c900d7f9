/*
 * Binds transaction header cards with the title, the subtitle, the sum of the detail amounts as
 * locale currency, the time of the transaction date, and a status icon. Taps look up the current
 * position and item and reach the TransactionHeaderListener through
 * TransactionHeaderClickListener.
 */
package app.sellout.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.TransactionSelloutListItem
import app.ui.binding.PerformanceCardBinding
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import java.text.NumberFormat
import java.util.Locale

class TransactionHeaderAdapter(val listener: TransactionHeaderAdapter.TransactionHeaderListener, val locale: Locale)
	: ListAdapter<TransactionSelloutListItem, TransactionHeaderAdapter.TransactionHeaderViewHolder>(TransactionSelloutListItem.DIFF_CALLBACK) {
	class TransactionHeaderViewHolder(val binding: PerformanceCardBinding) : RecyclerView.ViewHolder(binding.root)

	interface TransactionHeaderListener {
		fun onTransactionSelected(item: TransactionSelloutListItem, position: Int)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHeaderViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return TransactionHeaderViewHolder(DataBindingUtil.inflate(inflater, R.layout.cell_sellout_transaction_header, parent, false))
	}

	override fun onBindViewHolder(holder: TransactionHeaderViewHolder, position: Int) {
		val item = getItem(position)
		val format = NumberFormat.getCurrencyInstance(locale)
		format.maximumFractionDigits = 2
		// The transaction's total, the sum of its detail amounts.
		val total = item.details.map {it.amount}.sum()
		// The date string is tried first in the space-separated form and then in the ISO form with
		// milliseconds and Z. If the date is null, or both parses give null, the fourth line is
		// set to null.
		val format1 = item.transaction.transactionDate?.let {AppUtils.parseDate(it, "yyyy-MM-dd HH:mm:ss")}
		val date = format1 ?: (item.transaction.transactionDate?.let { AppUtils.parseDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") })
		holder.binding.setFirstLine(item.transaction.title)
		holder.binding.setFourthLine(date?.let { AppUtils.formatDate(it, "hh:mm aa") })
		holder.binding.setSecondLine(item.transaction.subtitle)
		holder.binding.setThirdLine(format.format(total))
		// Status values 2 and 6 show the lock drawable, and any other value shows the posted
		// drawable.
		if (item.transaction.status == 2 || item.transaction.status == 6) {
			holder.binding.setPosition(R.drawable.ic_lock_primary)
		} else {
			holder.binding.setPosition(R.drawable.ic_transaction_posted)
		}
		// The listener gets the holder's current position at click time.
		holder.itemView.setOnClickListener { v ->
			val current = holder.adapterPosition
			if (current != RecyclerView.NO_POSITION) {
				// The item is fetched again at the current position, so the listener gets what is
				// at that position at tap time rather than the item bound earlier.
				TransactionHeaderClickListener(this, current, getItem(current)).onClick(v)
			}
		}
		holder.binding.executePendingBindings()
	}
}

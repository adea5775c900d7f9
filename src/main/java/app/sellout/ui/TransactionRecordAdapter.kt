/*
 * Lists daily sell-out totals as title cards, showing the date as a short month, day and year and
 * the total price as locale currency. Taps go to the TransactionRecordListener through
 * TransactionRecordClickListener.
 */
package app.sellout.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.TransactionSelloutDaily
import app.ui.binding.TitleCardBinding
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import java.text.NumberFormat
import java.util.Locale

class TransactionRecordAdapter(val listener: TransactionRecordAdapter.TransactionRecordListener, val locale: Locale)
	: ListAdapter<TransactionSelloutDaily, TransactionRecordAdapter.TransactionRecordViewHolder>(TransactionSelloutDaily.DIFF_CALLBACK) {
	class TransactionRecordViewHolder(val binding: TitleCardBinding) : RecyclerView.ViewHolder(binding.root)

	interface TransactionRecordListener {
		fun onRecordClick(detail: TransactionSelloutDaily, position: Int)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionRecordViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return TransactionRecordViewHolder(DataBindingUtil.inflate(inflater, R.layout.cell_sellout_transaction, parent, false))
	}

	override fun onBindViewHolder(holder: TransactionRecordViewHolder, position: Int) {
		val item = getItem(position)
		val format = NumberFormat.getCurrencyInstance(locale)
		format.maximumFractionDigits = 2
		// The ISO form with milliseconds and Z is tried first, then the space-separated form. If
		// both give null, the raw date string is shown as the title.
		var date = AppUtils.parseDate(item.date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
		if (date == null) {
			date = AppUtils.parseDate(item.date, "yyyy-MM-dd HH:mm:ss")
		}
		holder.binding.setTitle(date?.run {
			AppUtils.formatDate(this, "MMM dd, yyyy")
		} ?: item.date)
		holder.binding.setSubtitle(format.format(item.totalPrice))
		// The listener keeps the position passed to this bind, so it reports where the row was
		// when it was last bound.
		holder.itemView.setOnClickListener(TransactionRecordClickListener(this, position, item))
		holder.binding.executePendingBindings()
	}

}

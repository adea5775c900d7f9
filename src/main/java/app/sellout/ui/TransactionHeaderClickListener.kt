/*
 * Forwards a header tap to the adapter's TransactionHeaderListener with the item and position
 * captured at construction, and skips NO_POSITION.
 */
package app.sellout.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.TransactionSelloutListItem

class TransactionHeaderClickListener(
	private val adapter: TransactionHeaderAdapter,
	private val position: Int,
	private val item: TransactionSelloutListItem) : View.OnClickListener {
	override fun onClick(v: View?) {
		if (position != RecyclerView.NO_POSITION) {
			adapter.listener.onTransactionSelected(item, position)
		}
	}
}

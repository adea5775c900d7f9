/*
 * Calls the adapter's TransactionListener with the detail and position given at construction,
 * unless that position is NO_POSITION.
 */
package app.sellout.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TransactionClickListener(private val adapter: TransactionAdapter, private val position: Int, private val item: SelloutDetail) : View.OnClickListener {
	override fun onClick(v: View?) {
		if (position != RecyclerView.NO_POSITION) {
			adapter.listener.onDetailClick(item, position)
		}
	}
}

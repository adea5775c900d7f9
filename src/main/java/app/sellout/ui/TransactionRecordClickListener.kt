/*
 * Sends a daily record tap to the adapter's TransactionRecordListener with the bound item and
 * position, and does nothing when the position is NO_POSITION.
 */
package app.sellout.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.TransactionSelloutDaily

class TransactionRecordClickListener(private val adapter: TransactionRecordAdapter, private val position: Int, private val item: TransactionSelloutDaily) : View.OnClickListener {
	override fun onClick(v: View?) {
		if (position != RecyclerView.NO_POSITION) {
			adapter.listener.onRecordClick(item, position)
		}
	}
}

/*
 * Click listener for one store row that passes the Branch and position captured at bind time to
 * the listener.
 */
package app.store.list

import android.view.View
import app.timekeeping.model.Branch

class ItemClickHandler(
    private val holder: StoreViewHolder,
    private val listener: StoreListAdapter.OnItemClickListener,
    private val item: Branch,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // -1 is RecyclerView.NO_POSITION, so a tap on a row with no adapter position is ignored.
        if (holder.adapterPosition != -1) {
            listener.onItemClick(item, position)
        }
    }
}

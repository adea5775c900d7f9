/*
 * Paged RecyclerView adapter that shows each Branch as a row with its name, address and a map
 * marker icon. Rows are inflated from item_basic_list into StoreViewHolder, and
 * Branch.DIFF_CALLBACK tells the pager which items changed. Each bound row gets its own
 * ItemClickHandler, which sends taps to the OnItemClickListener passed in.
 */
package app.store.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import app.timekeeping.model.Branch
import com.peldato.pplus2.R

class StoreListAdapter(
    private val listener: OnItemClickListener
) : PagedListAdapter<Branch, StoreViewHolder>(Branch.DIFF_CALLBACK) {

    /**
     * The row is inflated with attachToRoot set to false because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_basic_list,
            parent,
            false
        )
        return StoreViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val currentItem = getItem(position)
        // getItem returns null for paged placeholders not yet loaded; such rows are cleared.
        if (currentItem != null) {
            holder.titleView.text = currentItem.name
            holder.subtitleView.text = currentItem.address
            holder.imageView.setImageResource(R.drawable.ic_map_marker)

            // Show map icon only for stores with GPS coordinates
            if (currentItem.latitude != null && currentItem.longitude != null) {
                holder.imageView.visibility = View.VISIBLE
            } else {
                holder.imageView.visibility = View.GONE
            }
            // A new handler on each bind replaces any listener left over from the item this
            // recycled view showed before.
            holder.itemView.setOnClickListener(ItemClickHandler(holder, listener, currentItem, position))
        } else {
            // Clearing the text and the listener stops a recycled row from showing, or reacting
            // for, an item it held earlier.
            holder.titleView.text = null
            holder.subtitleView.text = null
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * Receives taps only from rows that are bound to a loaded item.
     */
    interface OnItemClickListener {
        fun onItemClick(item: Branch, position: Int)
    }
}

/*
 * Lists share of shelf transaction headers and diffs updates with the header's DIFF_CALLBACK. Each
 * bind fills the row with the reformatted modification time, the cycle name read from the
 * inventory database, a status icon, and a marker that shows when someone other than defaultName
 * modified the header. It then attaches a ShareOfShelfClickListener that forwards taps to
 * listener.
 */
package app.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.util.helpers.AppUtils
import com.peldato.pplus2.R
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader

/**
 * Adapter for displaying share of shelf transactions in a RecyclerView.
 *
 * @property listener The listener for share of shelf item click events.
 * @property context The context of the application.
 * @property defaultName The name that counts as no modifier; the status marker is shown only for other names.
 */
class ShareOfShelfTransactionAdapter(
    private val listener: OnShareOfShelfClickListener,
    private val context: Context,
    private val defaultName: String
) : ListAdapter<ShareOfShelfTransactionHeader, ShareOfShelfTransactionHolder>(ShareOfShelfTransactionHeader.DIFF_CALLBACK) {

    /**
     * Interface for handling share of shelf item click events.
     */
    interface OnShareOfShelfClickListener {
        /**
         * Receives the tapped header and the position it had when its row was last bound.
         */
        fun onItemClick(header: ShareOfShelfTransactionHeader, position: Int)
    }

    override fun onBindViewHolder(holder: ShareOfShelfTransactionHolder, position: Int) {
        val soshTransHeader = getItem(position)

        soshTransHeader?.let {

            // The stored text is parsed with the zoned pattern and reformatted for display; a null
            // modification time sets the date text to null, which clears the old date on a
            // recycled row.
            val modifiedDate = it.modifiedDatetime?.let { date ->
                val parsedDate = AppUtils.parseDateWithZone(date,"yyyy-MM-dd HH:mm:ss")
                AppUtils.formatDate(
                    parsedDate,
                    "MMM dd, yyyy hh:mm aa"
                )
            }
            holder.date.text = modifiedDate

            // Looks up the cycle name by cycleId on every bind and shows it in the reference
            // number field.
            holder.refNo.text = InventoryModuleDatabase.getInstance(context).getCycleDao().getNameById(it.cycleId)

            // Share of shelf rows never show a count, so a recycled row can't keep one.
            holder.count.visibility = View.GONE

            // A null or empty modifier falls back to defaultName, so both that case and a modifier
            // equal to defaultName hide the marker.
            val osaMember = it.modifiedBy.run {
                if (!this.isNullOrEmpty()) it.modifiedBy else defaultName
            }

            if (osaMember != defaultName) {
                holder.statusBar.visibility = View.VISIBLE
            } else {
                holder.statusBar.visibility = View.GONE
            }

            val status = it.status
            // Statuses 1 and 5 share one icon, as do 2 and 6; 4 and any unlisted value get the
            // transparent icon, so a recycled row never keeps a stale icon.
            when (status.toLong()) {
                1L, 5L -> holder.statusIcon.setImageResource(R.drawable.ic_draft_status)
                3L -> holder.statusIcon.setImageResource(R.drawable.ic_transaction_posted)
                2L, 6L -> holder.statusIcon.setImageResource(R.drawable.ic_lock_primary)
                7L -> holder.statusIcon.setImageResource(R.drawable.ic_approved)
                8L -> holder.statusIcon.setImageResource(R.drawable.ic_disapproved)
                4L -> holder.statusIcon.setImageResource(R.drawable.ic_transparent)
                else -> holder.statusIcon.setImageResource(R.drawable.ic_transparent)

            }

            // Each bind replaces the row's previous listener with one that carries this header and
            // the bind-time position.
            holder.itemView.setOnClickListener(
                ShareOfShelfClickListener(
                    holder,
                    listener,
                    it,
                    position
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareOfShelfTransactionHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHeader = inflater.inflate(R.layout.item_transaction_list, parent, false)
        return ShareOfShelfTransactionHolder(viewHeader)
    }
}

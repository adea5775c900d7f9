package app.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.data.ui.OsaHeaderListItem
import app.util.helpers.AppUtils
import com.peldato.pplus2.R

/**
 * Adapter for displaying a list of OSA transactions in a RecyclerView.
 * Each item represents an OSA transaction with information such as cycle, date, and status.
 *
 * @property context The context of the application.
 * @property listener Listener for handling item clicks in the adapter.
 * @property defaultName The name that counts as no modifier; the status marker is shown only for other names.
 */
class OsaTransactionAdapter(
    private val listener: OnOsaItemClickListener,
    private val context: Context,
    private val defaultName: String
) : ListAdapter<OsaHeaderListItem, OsaTransactionHolder>(OsaHeaderListItem.DIFF_CALLBACK) {

    interface OnOsaItemClickListener {
        fun onItemClick(header: OsaHeaderListItem, position: Int)
    }

    /**
     * Date, cycle, marker, icon and click handler are all set on every bind, so a recycled row
     * keeps nothing from its previous item.
     */
    override fun onBindViewHolder(holder: OsaTransactionHolder, position: Int) {
        val item = getItem(position)

        item?.let {

            // A null modifiedDate yields null text, which clears the date instead of leaving a
            // recycled row's old value.
            val modifiedDate = it.modifiedDate?.let { date ->
                val parsedDate = AppUtils.parseDateWithZone(date,"yyyy-MM-dd HH:mm:ss")
                AppUtils.formatDate(
                    parsedDate,
                    "MMM dd, yyyy hh:mm aa"
                )
            }
            holder.dateView.text = modifiedDate

            holder.cycleView.text = it.cycleName

            // A null or empty modifiedBy falls back to defaultName, so such rows count as the
            // default modifier and hide the marker.
            val osaMember = it.modifiedBy.run {
                if (!this.isNullOrEmpty()) it.modifiedBy else defaultName
            }

            if (osaMember != defaultName) {
                holder.statusBar.visibility = View.VISIBLE
            } else {
                holder.statusBar.visibility = View.GONE
            }

            val status = it.status
            // Status 4 and any unlisted status get the transparent image, so a recycled row drops
            // its previous icon.
            when (status.toLong()) {
                1L, 5L -> holder.statusIcon.setImageResource(R.drawable.ic_draft_status)
                3L -> holder.statusIcon.setImageResource(R.drawable.ic_transaction_posted)
                2L, 6L -> holder.statusIcon.setImageResource(R.drawable.ic_lock_primary)
                7L -> holder.statusIcon.setImageResource(R.drawable.ic_approved)
                8L -> holder.statusIcon.setImageResource(R.drawable.ic_disapproved)
                4L -> holder.statusIcon.setImageResource(R.drawable.ic_transparent)
                else -> holder.statusIcon.setImageResource(R.drawable.ic_transparent)

            }

            // A new listener is attached on each bind and replaces the one left from the row's
            // previous item.
            holder.itemView.setOnClickListener(
                OsaTransactionClickListener(
                    holder,
                    listener,
                    it,
                    position
                )
            )
        }
    }

    /**
     * The row is inflated with the parent for layout params but not attached; RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OsaTransactionHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHeader = inflater.inflate(R.layout.osa_transaction_list, parent, false)
        return OsaTransactionHolder(viewHeader)
    }
}

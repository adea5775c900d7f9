package app.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.data.ui.OsaDetailsListItem
import app.inventory.model.StockStatus
import com.peldato.pplus2.R

/**
 * Adapter for displaying OSA status items.
 *
 * @property osaStatusListener Listener for OSA status selection.
 * @property context Context of the application.
 * @property withReason Flag passed to each status view to enable its buttons.
 * @property osaStatuses List of available stock statuses.
 */
class OsaStatusAdapter(
    private val osaStatusListener: OnOsaStatusListener,
    private val context: Context,
    private val withReason: Boolean,
    private val osaStatuses: List<StockStatus>
) :
    ListAdapter<OsaDetailsListItem, OsaStatusHolder>(OsaDetailsListItem.DIFF_CALLBACK) {

    /**
     * Listener interface for handling OSA status selection.
     */
    interface OnOsaStatusListener {
        fun onOsaStatusSelected(status: StockStatus, osaDetailListItem: OsaDetailsListItem)
    }

    /**
     * Each bind rebuilds both rows from osaStatuses, so every row shows the same set of statuses
     * in the same order.
     */
    override fun onBindViewHolder(holder: OsaStatusHolder, position: Int) {
        val osaStatus = getItem(position)
        osaStatus?.let {

            holder.skuName.text = it.itemName
            // Both rows are cleared first because a recycled holder still holds the status views
            // of its previous item.
            holder.rowOne.removeAllViews()
            holder.rowTwo.removeAllViews()


            // The first two statuses go in the first row, the rest in the second.
            osaStatuses.forEachIndexed { index, s ->
                val item = it.osaStatus == s.id
                // A status view is highlighted when its id equals the item's osaStatus.
                if (index < 2) {
                    holder.rowOne.addView(holder.createItemView(s, item, it, withReason, context, osaStatusListener))
                } else {
                    holder.rowTwo.addView(holder.createItemView(s, item, it, withReason, context, osaStatusListener))
                }
            }
            // The reason line shows only when the item's withReason is 1. An osaStatus of -1 shows
            // the fixed text instead of reasonDescription.
            if (it.withReason == 1) {
                holder.reasonSingle.visibility = View.VISIBLE
                if (!(it.osaStatus == -1L)) {
                    holder.reasonText.text = it.reasonDescription
                } else {
                    holder.reasonText.text = "NO REASON"
                }
            } else {
                holder.reasonSingle.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OsaStatusHolder {
        val parentView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_osa_cell_single, parent, false)
        return OsaStatusHolder(parentView)
    }
}

package app.inventory.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.OsaDetailsListItem
import app.inventory.model.StockStatus
import app.ui.osa.OsaStatusView
import com.peldato.pplus2.R

/**
 * ViewHolder for displaying OSA status items.
 */
class OsaStatusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val skuName: TextView = itemView.findViewById(R.id.tv_sku_name)
    val reasonText: TextView = itemView.findViewById(R.id.tv_reason_text)
    val reasonSingle: LinearLayout = itemView.findViewById(R.id.ll_reason_single)
    val rowOne: LinearLayout = itemView.findViewById(R.id.llRowOne)
    val rowTwo: LinearLayout = itemView.findViewById(R.id.llRowTwo)

    /**
     * Creates an OSA status view for the given status.
     *
     * @param status The stock status.
     * @param isChecked Flag indicating if the status is selected.
     * @param item The OSA details list item.
     * @param withReason Flag indicating if the view's buttons are enabled.
     * @param context The context used to create the view.
     * @param listener The OSA status click listener.
     * @return The created view.
     */
    fun createItemView(
        status: StockStatus,
        isChecked: Boolean,
        item: OsaDetailsListItem,
        withReason: Boolean,
        context: Context,
        listener: OsaStatusAdapter.OnOsaStatusListener
    ): View {
        // Each call builds a new view. Callers clear the rows before adding, so views are never
        // reused across binds.
        return OsaStatusView(context, status, item).apply {
            setBackgroundColor(isChecked)
            setEnableButtons(withReason)
            setOnClickListener(OsaDetailClickAdapter(listener))
            // Zero width with weight 0.5 makes two views in one row split its width equally.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f)
        }
    }

    /**
     * Click listener for OSA details.
     */
    class OsaDetailClickAdapter(private val listener: OsaStatusAdapter.OnOsaStatusListener) :
        OsaStatusView.OsaClickListener {
        /**
         * Forwards the status and item unchanged to the adapter's listener.
         */
        override fun onOsaStatusClick(status: StockStatus, osaDetailListItem: OsaDetailsListItem) {
            listener.onOsaStatusSelected(status, osaDetailListItem)
        }
    }
}

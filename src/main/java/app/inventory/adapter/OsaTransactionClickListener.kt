package app.inventory.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ui.OsaHeaderListItem

/**
 * Click listener for handling item clicks in the OsaTransactionAdapter.
 * Invokes the onItemClick method in the provided OsaTransactionAdapter.OnOsaItemClickListener.
 *
 * @param holder The ViewHolder associated with the clicked item.
 * @param listener The listener for handling item clicks in the adapter.
 * @param headerList The OsaHeaderListItem corresponding to the clicked item.
 * @param position The position of the clicked item in the adapter.
 */
class OsaTransactionClickListener(
    private val holder: OsaTransactionHolder,
    private val listener: OsaTransactionAdapter.OnOsaItemClickListener,
    private val headerList: OsaHeaderListItem,
    private val position: Int,
) : View.OnClickListener {

    /**
     * Clicks that arrive while the holder has no adapter position, such as during removal, are
     * ignored. The position passed on is the holder's current adapter position.
     */
    override fun onClick(v: View?) {
        val itemPosition = holder.adapterPosition
        if (itemPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(headerList, itemPosition)
        }
    }
}

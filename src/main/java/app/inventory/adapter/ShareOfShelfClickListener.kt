package app.inventory.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader

/**
 * Click listener for items in the share of shelf transaction list.
 *
 * @property holder The ViewHolder associated with the clicked item.
 * @property listener The listener for share of shelf item click events.
 * @property headerList The ShareOfShelfTransactionHeader object associated with the clicked item.
 * @property position The position of the clicked item in the list.
 */
class ShareOfShelfClickListener(
    private val holder: ShareOfShelfTransactionHolder,
    private val listener: ShareOfShelfTransactionAdapter.OnShareOfShelfClickListener,
    private val headerList: ShareOfShelfTransactionHeader,
    private val position: Int,
) : View.OnClickListener {

    /**
     * Clicks that arrive while the holder has no adapter position, such as during removal, are
     * ignored. The position passed on is the one captured at bind time.
     */
    override fun onClick(v: View?) {
        val itemPosition = holder.adapterPosition
        if (itemPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(headerList, position)
        }
    }
}

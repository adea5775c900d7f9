package app.inventory.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.R

/**
 * ViewHolder for displaying transaction list in the adapter.
 *
 * @param itemView The view representing an item in the list.
 */
class ShareOfShelfTransactionHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * tvCount is looked up even though the adapter hides it on every bind, because hiding it needs
     * the reference.
     */
    val refNo: TextView = itemView.findViewById(R.id.tvRefNo)
    val count: TextView = itemView.findViewById(R.id.tvCount)
    val date: TextView = itemView.findViewById(R.id.tvDate)
    val statusIcon: ImageView = itemView.findViewById(R.id.ivStatus)
    val statusBar: View = itemView.findViewById(R.id.vStatus)

}

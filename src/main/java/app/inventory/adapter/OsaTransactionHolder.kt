package app.inventory.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.R

/**
 * ViewHolder for displaying an item in the OsaTransactionAdapter RecyclerView.
 * Holds references to TextViews for cycle and date, an ImageView for status, and a status marker view.
 *
 * @param itemView The view of the item in the RecyclerView.
 */
class OsaTransactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cycleView: TextView = itemView.findViewById(R.id.tvCycle)
    val dateView: TextView = itemView.findViewById(R.id.tvDate)
    val statusIcon: ImageView = itemView.findViewById(R.id.ivStatus)
    /**
     * Views are looked up once per holder. The adapter switches the marker between VISIBLE and
     * GONE, so a hidden marker takes no space.
     */
    val statusBar: View = itemView.findViewById(R.id.vStatus)
}

package app.inventory.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.R

/**
 * VoidedTransactionHolder as the ViewHolder class for the RecyclerView in the VoidedTransactionAdapter,
 * responsible for displaying information about voided transactions.
 *
 * This class defines the UI elements for a single item in the RecyclerView. Each item displays information
 * about a voided transaction, including the cycle description and a message.
 *
 * @param itemView The view for a single item in the RecyclerView.
 */
class VoidedTransactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both views are looked up once when the holder is created, so binding only sets text. The
     * layout must contain both ids.
     */
    val cycleDescription: TextView = itemView.findViewById(R.id.tvCycleDescription)
    val message: TextView = itemView.findViewById(R.id.tvMessage)
}

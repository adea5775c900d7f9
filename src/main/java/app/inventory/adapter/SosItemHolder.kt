/*
 * Holds a group row's label text and the layout that SosAdapter clears and refills with one
 * quantity view per record.
 */
package app.inventory.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.R

class SosItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val labelView: TextView = itemView.findViewById(R.id.tvItemLabel)
    val facingsLayout: LinearLayout = itemView.findViewById(R.id.llFacing)
}

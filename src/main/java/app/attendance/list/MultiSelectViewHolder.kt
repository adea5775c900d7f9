/*
 * Looks up the row's checkbox once per holder, so each rebind of a recycled row reuses it.
 */
package app.attendance.list

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.peldato.pplus2.R

class MultiSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val checkBox: CheckBox = itemView.findViewById(R.id.cbMultiSelect)
}

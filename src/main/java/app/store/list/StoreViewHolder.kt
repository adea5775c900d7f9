/*
 * Row view holder that looks up its title, subtitle and image views once when it is built, so each
 * bind reuses them instead of searching the view tree again.
 */
package app.store.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldato.pplus2.R

class StoreViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById<TextView>(R.id.tvListItemTitle)
    val subtitleView: TextView = itemView.findViewById<TextView>(R.id.tvListItemSubtitle)
    val imageView: ImageView = itemView.findViewById<ImageView>(R.id.ivListItemImage)
}

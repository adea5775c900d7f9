/*
 * Holds the area-name and item-count text views of one area row, looked up once so that each bind
 * can set them directly.
 */
package app.inventory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class AreaViewHolder extends RecyclerView.ViewHolder {
    public TextView areaName;
    public TextView itemCount;

    public AreaViewHolder(View itemView) {
        super(itemView);

        areaName = itemView.findViewById(R.id.tvAreaName);
        itemCount = itemView.findViewById(R.id.tvItemCount);
    }
}

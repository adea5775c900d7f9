/*
 * Caches the carried switch and item label of one not-carried list row, looked up once when the
 * row view is created so each later bind reuses them.
 */
package app.inventory.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class CarriedItemViewHolder extends RecyclerView.ViewHolder {

    public Switch switchCarried;
    public TextView itemLabel;

    public CarriedItemViewHolder(View itemView) {
        super(itemView);
        switchCarried = itemView.findViewById(R.id.carriedToggle);
        itemLabel = itemView.findViewById(R.id.tvItemLabel);
        CheckBox multiSelectCheckBox = itemView.findViewById(R.id.cbMultiSelect);
    }

}

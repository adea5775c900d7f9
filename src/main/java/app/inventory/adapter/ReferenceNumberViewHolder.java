/*
 * Holds one row's area name, editable reference number and error text. ReferenceNumberWatcher
 * shows or hides errorText as the number is typed.
 */
package app.inventory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.ListItemEditText;

public class ReferenceNumberViewHolder extends RecyclerView.ViewHolder {
    public TextView areaName;
    public ListItemEditText referenceNumber;
    public TextView errorText;

    public ReferenceNumberViewHolder(View itemView) {
        super(itemView);

        areaName = itemView.findViewById(R.id.tvAreaName);
        referenceNumber = itemView.findViewById(R.id.etReferenceNumber);
        errorText = itemView.findViewById(R.id.tvError);
    }
}

/*
 * Holds the views of one transaction row, found once by id when the row is created, so
 * TransactionAdapter's bind only sets their content.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class TransactionViewHolder extends RecyclerView.ViewHolder
{
    public ImageView statusIcon;
    public TextView refNo;
    public TextView date;
    public TextView count;
    public View statusView;

    /**
     * findViewById returns null for an id missing from the inflated layout, so a field may be null
     * if the layout changes.
     */
    public TransactionViewHolder(@NonNull View itemView)
    {
        super(itemView);
        ImageView icon = itemView.findViewById(R.id.ivIcon);
        refNo = itemView.findViewById(R.id.tvRefNo);
        date = itemView.findViewById(R.id.tvDate);
        count = itemView.findViewById(R.id.tvCount);
        statusIcon = itemView.findViewById(R.id.ivStatus);
        statusView = itemView.findViewById(R.id.vStatus);
    }

}

/*
 * Holds the divider, label, error text and quantity container of one transaction line row, looked
 * up once so TransactionLineAdapter can refill them on every bind.
 */
package app.inventory.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.util.DelayedRunner;

public class LineViewHolder extends RecyclerView.ViewHolder {
    public DelayedRunner throttle = new DelayedRunner(300);

    public View divider;

    public TextView label;

    public TextView errorText;

    /**
     * Emptied and refilled with one quantity view per period detail each time the row is bound.
     */
    public LinearLayout quantityContainer;

    public LineViewHolder(View view) {
        super(view);
        divider = view.findViewById(R.id.vDivider);
        label = view.findViewById(R.id.tvItemLabel);
        errorText = view.findViewById(R.id.tvDetailError);
        quantityContainer = view.findViewById(R.id.llUomQuantity);
    }
}

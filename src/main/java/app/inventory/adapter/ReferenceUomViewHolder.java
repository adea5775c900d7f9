/*
 * Holds the reference number and unit-of-measure text views of one row, looked up once when the
 * holder is created.
 */
package app.inventory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class ReferenceUomViewHolder extends RecyclerView.ViewHolder {
    public TextView refNo;
    public TextView uom;

    public ReferenceUomViewHolder(View itemView) {
        super(itemView);

        refNo = itemView.findViewById(R.id.text_refno);
        uom = itemView.findViewById(R.id.text_uom);
    }
}

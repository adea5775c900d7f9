/*
 * Row holder for a multi-select list. It looks up the row's text label and check box once, when it
 * is built, so binding code can reach them through its public fields.
 */
package app.inventory.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class MultiSelectViewHolder extends RecyclerView.ViewHolder {
    public TextView multiSelectText;
    public CheckBox multiSelectCheckBox;

    public MultiSelectViewHolder(View view) {
        super(view);
        this.multiSelectText = (TextView) view.findViewById(R.id.tvMultiSelect);
        this.multiSelectCheckBox = (CheckBox) view.findViewById(R.id.cbMultiSelect);
    }
}

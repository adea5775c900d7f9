/*
 * Shows ItemDiffCallback entries as rows, each with a label and a checkbox whose checked state
 * comes from enabled and whose visibility comes from markSelected. Row taps go to the
 * MultiSelectCallback, long presses to the MultiSelectListener, and checkbox changes to a
 * MultiSelectCheckListener made for that item. The adapter only wires these handlers per bind and
 * keeps no selection state of its own.
 */
package app.inventory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.inventory.item.ItemDiffCallback;
import app.util3.StringUtils;

public class MultiSelectAdapter extends androidx.recyclerview.widget.ListAdapter {

    public interface MultiSelectListener {

    }

    public interface MultiSelectCallback {
    }

    public MultiSelectCallback callback;
    public MultiSelectListener listener;

    public MultiSelectAdapter(MultiSelectCallback callback, MultiSelectListener listener) {
        super(ItemDiffCallback.DIFF_CALLBACK);
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = StringUtils.inflateLayout(parent, R.layout.item_multi_select, parent, false);
        return new MultiSelectViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiSelectViewHolder viewHolder = (MultiSelectViewHolder)holder;
        ItemDiffCallback item = (ItemDiffCallback) getItem(position);
        if (item != null) {
            viewHolder.multiSelectText.setText(item.label);
            // Detach the old listener before setChecked; otherwise, on a recycled row, setting the
            // state would fire the previous item's listener and change that item.
            viewHolder.multiSelectCheckBox.setOnCheckedChangeListener(null);
            viewHolder.multiSelectCheckBox.setChecked(item.enabled);
            // GONE rather than INVISIBLE, so rows not marked for selection leave no empty space
            // where the box would be.
            viewHolder.multiSelectCheckBox.setVisibility(item.markSelected ? View.VISIBLE : View.GONE);
            viewHolder.multiSelectCheckBox.setOnCheckedChangeListener(new MultiSelectCheckListener(item));
            viewHolder.itemView.setOnClickListener(new MultiSelectClickListener(viewHolder, item, callback));
            viewHolder.itemView.setOnLongClickListener(new MultiSelectLongClickListener(listener, item));
        }
    }
}

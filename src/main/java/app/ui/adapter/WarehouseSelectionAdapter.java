/*
 * Lists categories as a single-choice list. The choice is tracked only by id in selectedId, not by
 * the selected flags SelectableAdapter offers. Tapping a row stores its category id and rebinds
 * every row, so the row whose id matches is highlighted.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.inventory.model.Category;

import java.util.List;

public class WarehouseSelectionAdapter extends SelectableAdapter<Category, RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Starts at 0, so no row is highlighted at first unless a category has id 0.
     */
    public long selectedId;

    public WarehouseSelectionAdapter(Context context, List<Category> list) {
        super();
        this.context = context;
        // The given list replaces the base class's empty list directly instead of going through
        // setItems.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_dialog_selection, parent, false);

        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Category category = items.get(position);
        final SelectionViewHolder viewHolder = (SelectionViewHolder) holder;

        // Both branches set a color because holders are recycled; otherwise a row reused from the
        // highlighted one would stay highlighted.
        if (category.getId() == selectedId) {
            viewHolder.itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorSelected));
        } else {
            viewHolder.itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorWhite));
        }

        viewHolder.nameText.setText(category.getDescription());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is recreated on each bind and captures that bind's category, so a
                // recycled row reports the category it shows now.
                selectedId = category.getId();
                notifyDataSetChanged();
            }
        });
    }

    public final class SelectionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public SelectionViewHolder(View view) {
            super(view);
            LinearLayout layout = view.findViewById(R.id.ll_dialog_selection_parent);
            nameText = view.findViewById(R.id.tv_selection_name);
        }
    }

}

/*
 * Shows products in a RecyclerView list that a name filter can narrow. The inherited items list
 * holds the full set and items2 holds the rows currently shown; setItems resets both, and
 * NameFilter reads items and publishes its matches into items2. Each row shows the display name,
 * uses a highlight color for selected products and carries the product as its view tag. Clicks and
 * long clicks go to the listeners inherited from SelectableAdapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

import app.inventory.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchAdapter extends SelectableAdapter<Product, RecyclerView.ViewHolder> implements Filterable {
    /**
     * Rows currently shown. getItemCount, binding and getItemId all index into this list rather
     * than items, so positions refer to the filtered list.
     */
    public List<Product> items2;
    public LayoutInflater inflater;
    public NameFilter filter = new NameFilter();
    public Context context;

    public ItemSearchAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        // items2 is null until setItems or a filter result assigns it, so the count is 0 before
        // that.
        if (items2 != null) {
            return items2.size();
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_layout_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        vh.refNoText.setText(String.valueOf(items2.get(position).getDisplayName()));
        // The selected flag lives on the Product itself, so toggling it and rebinding switches the
        // row between white and the highlight color.
        vh.itemView.setBackgroundColor(!items2.get(position).isSelected() ? androidx.core.content.ContextCompat.getColor(context, android.R.color.white) : androidx.core.content.ContextCompat.getColor(context, R.color.colorSelected));
        vh.itemView.setTag(items2.get(position));
    }

    @Override
    public long getItemId(int position) {
        return items2.get(position).getId();
    }

    /**
     * Replaces the items and resets the shown list to all of them.
     */
    @Override
    public void setItems(List<Product> filteredModelList) {
        this.items = (filteredModelList);
        notifyDataSetChanged();
        // items2 points at the same list as items, so any earlier filter result is dropped.
        items2 = items;
    }

    /**
     * Matches case-insensitively on the display name; for example, "ab" matches "CAB". An empty
     * query keeps every item that has a display name.
     */
    public class NameFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            // Every filter pass starts from the full items list, so both narrowing and widening a
            // query work. Filter runs performFiltering on a worker thread and publishResults on
            // the UI thread.
            final List<Product> list = items;
            int count = list.size();
            final ArrayList<Product> nlist = new ArrayList<>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getDisplayName();
                if (filterableString != null && filterableString.toLowerCase().contains(constraint)) {
                    nlist.add(list.get(i));
                }
            }
            result.values = nlist;
            result.count = nlist.size();

            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown subset changes; items still holds every product, so a query matching
            // everything brings back the full list.
            items2 = (List<Product>) results.values;
            notifyDataSetChanged();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {

        public TextView refNoText;

        public ItemViewHolder(View itemView) {
            super(itemView);

            refNoText = (TextView) itemView.findViewById(R.id.text_refno);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position indexes items2, the shown list, which can differ from the same index
            // into items once a filter is applied.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                // The long-click listener is cast to ItemSearchActivity, so any other ItemMarker
                // set here throws ClassCastException. The position is -1 when the row is no longer
                // bound.
                int position = getAdapterPosition();
                ((ItemSearchActivity) onItemLongClickListener).onItemSelected(v, position);
            }
            // Returning true consumes the long press even when no listener is set, so the plain
            // click handler does not also fire.
            return true;
        }
    }
}

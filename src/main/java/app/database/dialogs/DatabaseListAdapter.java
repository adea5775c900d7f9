package app.database.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.StringUtils;
import com.peldato.pplus2.R;

import java.util.List;

/**
 * items is kept by reference, not copied, and getItemCount() reports its current size.
 */
public class DatabaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<DatabaseMenuItem> items;  // List to hold the data
    public ContextHost clickHandler;

    // Constructor to initialize the dataset
    public DatabaseListAdapter(List<DatabaseMenuItem> items, ContextHost clickHandler) {
        this.items = items;
        this.clickHandler = clickHandler;
    }

    // ViewHolder class to hold the views for each item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvManageDbTitle);
            subtitleView = (TextView) view.findViewById(R.id.tvManageDbSubtitle);
        }
    }

    // Creating new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflateLayout(parent, R.layout.item_manage_database, parent, false);
        return new ViewHolder(view);
    }

    // Replacing the contents of the views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry still takes up a position, but its views and click listener are left as
        // they were.
        DatabaseMenuItem currentItem = items.get(position);

        // Skip null items
        if (currentItem != null) {
            viewHolder.titleView.setText(currentItem.title);
            viewHolder.subtitleView.setText(currentItem.subtitle);
            // A new listener is attached on each bind, so a click reports the item now bound to
            // this holder.
            viewHolder.itemView.setOnClickListener(new MenuActionListener(this, currentItem));
        }
    }

    // Return the size of the dataset
    @Override
    public int getItemCount() {
        return items.size();
    }
}

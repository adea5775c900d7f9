/*
 * Click handler for one BasicListAdapter row. It holds the adapter, the row's holder and the
 * Branch bound at that time. On a click it passes that branch's id to the adapter's current
 * listener.
 */
package app.attendance.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.timekeeping.model.Branch;

public final class ListItemClickListener implements View.OnClickListener {

    public final BasicListAdapter adapter;
    public final BasicListAdapter.BasicListViewHolder viewHolder;
    public final Branch item;

    public ListItemClickListener(BasicListAdapter adapter, BasicListAdapter.BasicListViewHolder viewHolder, Branch item) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        final BasicListAdapter adapter = this.adapter;
        final BasicListAdapter.BasicListViewHolder holder = this.viewHolder;
        // Ignores the click while holder.getAdapterPosition() returns RecyclerView.NO_POSITION.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // It uses the branch captured at bind time, not getItem at the current position.
            // adapter.listener must be set by then.
            adapter.listener.onTimestamp(item.getId());
        }
    }
}

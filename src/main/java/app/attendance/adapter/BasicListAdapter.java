/*
 * Binds a paged list of Branch rows into RecyclerView items with a title, a subtitle and a marker
 * image, and reports taps through a TimestampListener. PagedListAdapter supplies each row through
 * getItem(position) and diffs lists with Branch.DIFF_CALLBACK. onCreateViewHolder inflates
 * item_basic_list, and BasicListViewHolder looks up the three views once per holder.
 * onBindViewHolder fills them and attaches a ListItemClickListener that passes the branch id on.
 * The two public flags are read on every bind, so a change affects only rows bound after it.
 */
package app.attendance.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.hilt.component.TimestampListener;
import app.timekeeping.model.Branch;
import androidx.paging.PagedListAdapter;

/**
 * Branch list whose rows come from getItem(position) and are diffed with Branch.DIFF_CALLBACK.
 */
public class BasicListAdapter extends PagedListAdapter<Branch, RecyclerView.ViewHolder> {

    /**
     * Receives the id of a tapped branch. ListItemClickListener reads this field at click time, so
     * replacing it also affects rows that are already bound.
     */
    public TimestampListener listener;

    /**
     * When false, every bound row hides its image, whatever item.isPlanned() returns.
     */
    public boolean endTimeVisible = true;

    /**
     * When true, rows whose branch isReliever() get an italic title. When false, every bound title
     * is set to normal.
     */
    public boolean boldEnabled = true;

    public BasicListAdapter(TimestampListener listener) {
        super(Branch.DIFF_CALLBACK);

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BasicListViewHolder holder = (BasicListViewHolder) viewHolder;
        Branch item = getItem(position);

        // Rows whose getItem(position) is null are cleared, so they keep no earlier item.
        if (item != null) {
            holder.titleView.setText(item.getName());
            holder.subtitleView.setText(item.getAddress());
            // The image shows only when endTimeVisible and item.isPlanned() are both true.
            // INVISIBLE keeps the image's space in the layout, so rows do not shift.
            if (endTimeVisible) {
                if (item.isPlanned()) {
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            // The typeface is set in both branches because holders are recycled. Otherwise an
            // italic title from an earlier reliever row would carry over.
            if (boldEnabled && item.isReliever()) {
                holder.titleView.setTypeface(null, Typeface.ITALIC);
            } else {
                holder.titleView.setTypeface(null, Typeface.NORMAL);
            }

            // A new listener on each bind captures this item, so a recycled holder reports the
            // branch it shows now.
            holder.itemView.setOnClickListener(new ListItemClickListener(this, holder, item));
        } else {
            holder.titleView.setText(null);
            holder.subtitleView.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed so
        // the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basic_list, parent, false);

        return new BasicListViewHolder(view);
    }

    public class BasicListViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView subtitleView;

        public ImageView imageView;

        public BasicListViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tvListItemTitle);
            subtitleView = view.findViewById(R.id.tvListItemSubtitle);
            imageView = view.findViewById(R.id.ivListItemImage);
        }
    }
}

/*
 * Binds a list of dayoff change requests to rows showing the current day, the proposed day and a
 * status label. Rows are inflated in onCreateViewHolder, which also captures the Context later
 * used to resolve status strings in onBindViewHolder. Each bind attaches a new
 * DayoffItemClickListener carrying the adapter, holder and row item, which reaches the fragment
 * through the adapter's listener field.
 */
package app.dayoff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import java.util.ArrayList;
import java.util.List;

import app.attendance.entry.DayoffChangeRequest;
import app.util3.StringUtils;

public class DayoffListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by getItemCount and onBindViewHolder; callers replace or fill it directly.
     */
    public List<DayoffChangeRequest> items = new ArrayList<>();
    /**
     * Null until the first onCreateViewHolder call, which always precedes binding, so
     * onBindViewHolder can use it.
     */
    public Context context;
    /**
     * May be null; the click listener then does nothing.
     */
    public DayoffItemListener listener;

    public DayoffListAdapter(DayoffItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflateLayout(parent, R.layout.item_dayoff_list, parent, false);
        context = parent.getContext();
        return new DayoffViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DayoffViewHolder oHolder = (DayoffViewHolder) holder;
        // A null entry skips all text updates, so the row keeps whatever the recycled holder last
        // showed.
        final DayoffChangeRequest dayoff = items.get(position);

        if (dayoff != null) {
            // Values of one character or fewer are not written, so the view is cleared instead of
            // keeping a recycled row's text.
            if (dayoff.getCurrentDayoff().length() > 1) {
                oHolder.currentDayValue.setText(dayoff.getCurrentDayoff());
            } else {
                oHolder.currentDayValue.setText("");
            }
            if (dayoff.getProposedDayoff().length() > 1) {
                oHolder.proposedDayValue.setText(dayoff.getProposedDayoff());
            } else {
                oHolder.proposedDayValue.setText("");
            }
            // Status codes 0 to 5 map to inactive, active, unsent, pending, approved and
            // disapproved; any other value, such as 7, also shows disapproved.
            switch (dayoff.getStatus()) {
                case 0: {
                    StringUtils.setTextFromContext(context, R.string.request_inactive, oHolder.statusValue);
                }
                // Although outside the braces, this break still ends case 0 before case 1.
                break;
                case 1: {
                    StringUtils.setTextFromContext(context, R.string.request_active, oHolder.statusValue);
                    break;
                }
                case 2: {
                    StringUtils.setTextFromContext(context, R.string.request_unsent, oHolder.statusValue);
                    break;
                }
                case 3: {
                    StringUtils.setTextFromContext(context, R.string.request_pending, oHolder.statusValue);
                    break;
                }
                case 4: {
                    StringUtils.setTextFromContext(context, R.string.request_approved, oHolder.statusValue);
                    break;
                }
                case 5: {
                    StringUtils.setTextFromContext(context, R.string.request_disapproved, oHolder.statusValue);
                    break;
                }
                default: {
                    StringUtils.setTextFromContext(context, R.string.request_disapproved, oHolder.statusValue);
                }
            }
        }

        // A fresh listener is set on every bind because a recycled holder may now show a different
        // item.
        oHolder.container.setOnClickListener(new DayoffItemClickListener(this, oHolder, dayoff));
    }


    /**
     * Caches the four row views once per inflated layout so binding avoids repeated lookups.
     */
    public class DayoffViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView currentDayValue;
        public TextView proposedDayValue;
        public TextView statusValue;

        public DayoffViewHolder(final View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.llDayoffItemContainer);
            this.currentDayValue = (TextView) itemView.findViewById(R.id.tvCurrentDayoffDayValue);
            this.proposedDayValue = (TextView) itemView.findViewById(R.id.tvProposedDayoffDayValue);
            this.statusValue = (TextView) itemView.findViewById(R.id.tvDayoffStatusValue);
        }
    }

    /**
     * Declares no methods; the click listener casts an implementation to DayoffMainFragment to
     * start the view screen.
     */
    public interface DayoffItemListener {
    }
}

/*
 * Toggles a row's details section between collapsed, at height 0, and wrap-content, keeping the
 * expander's tag and chevron icon in step. The adapter sets the starting "up" state when it binds
 * a row that has details.
 */
package app.attendance.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public final class ActivityExpanderClickListener implements View.OnClickListener {
    public final AttendanceActivityAdapter.ActivityViewHolder viewHolder;

    public ActivityExpanderClickListener(AttendanceActivityAdapter.ActivityViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Taps on a holder with no adapter position, such as one already removed from the list,
        // are ignored.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // The tag must be set, because a null tag makes toString throw.
        String tag = viewHolder.expanderLayout.getTag().toString();
        ViewGroup.LayoutParams params = viewHolder.detailsLayout.getLayoutParams();

        // "down" expands and "up" collapses, and any other tag leaves the height and icon
        // unchanged.
        if (tag.equals("down")) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.expanderLayout.setTag("up");
            viewHolder.expanderIcon.setImageResource(R.drawable.ic_chevron_up);
        } else if (tag.equals("up")) {
            params.height = 0;
            viewHolder.expanderLayout.setTag("down");
            viewHolder.expanderIcon.setImageResource(R.drawable.ic_chevron_down);
        }

        // Passing the params back is what requests a new layout, because changing the height field
        // alone does not.
        viewHolder.detailsLayout.setLayoutParams(params);
        viewHolder.detailsLayout.invalidate();
    }
}

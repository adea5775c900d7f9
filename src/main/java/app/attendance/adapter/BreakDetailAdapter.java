/*
 * Shows break sessions, one AttendanceSession per row, with start and end times, remarks, break
 * reasons and a duration. Callers fill the public items list directly, and nothing here calls a
 * notify method. onCreateViewHolder stores the parent's Context, which onBindViewHolder needs for
 * the short-duration text, so binding relies on a holder having been created first. Reason labels
 * are read from the attendance DAO each time a row is bound.
 */
package app.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.attendance.entry.AttendanceSession;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BreakDetailAdapter extends RecyclerView.Adapter {

    /**
     * Source of the reason labels that are looked up by code while binding.
     */
    public PplusDb db;

    /**
     * Rows in display order. Position indexes straight into this list.
     */
    public List<AttendanceSession> items;

    /**
     * Assigned in onCreateViewHolder and null before that.
     */
    public Context context;

    public BreakDetailAdapter(PplusDb db) {
        this.db = db;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BreakDetailViewHolder holder = (BreakDetailViewHolder) viewHolder;
        AttendanceSession item = items.get(position);

        if (item != null) {
            // Falls back to the raw value when the time cannot be parsed.
            final String startTime = item.getStartTime();
            // The stored time is parsed with the ISO-like pattern and shown as "hh:mm:ss aa"; for
            // example, 14:05:09 shows as 02:05:09 PM.
            final Date startDate = AppUtils.parseDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            holder.startTimeView.setText(startDate != null ? AppUtils.formatDate(startDate, "hh:mm:ss aa") : startTime);
            // The container is hidden only when the comment is non-null and empty. A null comment
            // still shows the container with empty text, and a whitespace-only comment is shown as
            // it is.
            if (item.getStartComments() != null && item.getStartComments().isEmpty()) {
                holder.startRemarkContainer.setVisibility(View.GONE);
            } else {
                holder.startRemarksView.setText(item.getStartComments());
                holder.startRemarkContainer.setVisibility(View.VISIBLE);
            }

            // The end time text is set only when an end time exists. Without one, the whole end
            // section is hidden further down.
            if (item.getEndTime() != null) {
                final String endTime = item.getEndTime();
                final Date endDate = AppUtils.parseDate(endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                holder.endTimeView.setText(endDate != null ? AppUtils.formatDate(endDate, "hh:mm:ss aa") : endTime);
            }

            if (item.getEndComments() != null && item.getEndComments().isEmpty()) {
                holder.endRemarkContainer.setVisibility(View.GONE);
            } else {
                holder.endRemarksView.setText(item.getEndComments());
                holder.endRemarkContainer.setVisibility(View.VISIBLE);
            }

            // Codes above zero are turned into labels with getLabel(code, 3), the same second
            // argument that the break listeners pass to findCodeIndex. Zero or a negative code
            // hides the reason container.
            if (item.getStartBreakReason() > 0) {
                holder.startReasonContainer.setVisibility(View.VISIBLE);
                holder.startReasonView.setText(db.attendanceDao().getLabel(item.getStartBreakReason(), 3));
            } else {
                holder.startReasonContainer.setVisibility(View.GONE);
            }

            if (item.getEndBreakReason() > 0) {
                holder.endReasonContainer.setVisibility(View.VISIBLE);
                holder.endReasonView.setText(db.attendanceDao().getLabel(item.getEndBreakReason(), 3));
            } else {
                holder.endReasonContainer.setVisibility(View.GONE);
            }

            if (item.getEndTime() != null) {
                holder.endContainer.setVisibility(View.VISIBLE);

                final long differenceInMillis = AppUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", item.getStartTime(), item.getEndTime());
                // Only gaps strictly over 60000 ms are formatted from the two timestamps. For
                // example, 90000 ms takes this branch, while exactly 60000 ms falls to
                // less_than_a_minute.
                if (differenceInMillis > 60000L) {
                    holder.durationView.setText(AppUtils.formatDurationBetween("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", item.getStartTime(), item.getEndTime()));
                } else {
                    holder.durationView.setText(context.getString(R.string.less_than_a_minute));
                    // A difference below 1 ms, which covers zero and negative values, replaces
                    // that text with a duration computed using the "yyyy-MM-dd HH:mm:ss" pattern
                    // instead.
                    if (differenceInMillis < 1) {
                        holder.durationView.setText(AppUtils.formatDurationBetween("yyyy-MM-dd HH:mm:ss", item.getStartTime(), item.getEndTime()));
                    }
                }
            } else {
                holder.endContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_break_detail, parent, false);
        // Kept so onBindViewHolder can call getString.
        this.context = parent.getContext();

        return new BreakDetailViewHolder(view);
    }

    public class BreakDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView startTimeView;

        public TextView startRemarksView;

        public TextView endTimeView;

        public TextView endRemarksView;

        public TextView durationView;

        public LinearLayout startRemarkContainer;

        public LinearLayout endRemarkContainer;

        public LinearLayout startReasonContainer;

        public LinearLayout endReasonContainer;

        public LinearLayout endContainer;

        public TextView startReasonView;

        public TextView endReasonView;

        public BreakDetailViewHolder(View itemView) {
            super(itemView);

            startTimeView = itemView.findViewById(R.id.tvBreakStart);
            startRemarksView = itemView.findViewById(R.id.tvBreakStartRemarks);
            endTimeView = itemView.findViewById(R.id.tvBreakEnd);
            endRemarksView = itemView.findViewById(R.id.tvBreakEndRemarks);
            durationView = itemView.findViewById(R.id.tvBreakDuration);

            startRemarkContainer = itemView.findViewById(R.id.llBreakStartRemarkContainer);
            endRemarkContainer = itemView.findViewById(R.id.llBreakEndRemarkContainer);

            startReasonContainer = itemView.findViewById(R.id.llBreakStartReasonContainer);
            endReasonContainer = itemView.findViewById(R.id.llBreakEndReasonContainer);

            startReasonView = itemView.findViewById(R.id.tvBreakStartReason);
            endReasonView = itemView.findViewById(R.id.tvBreakEndReason);

            endContainer = itemView.findViewById(R.id.llBreakEnd);
        }
    }
}

/*
 * Shows leave requests in a RecyclerView, one row per entry in leaves, each row with start and end
 * dates, the leave type code and the status. Binding a row reads the type code straight from the
 * database through a Room query on the calling thread. Binding also attaches a
 * LeaveItemClickListener that reports the tap through listener. The leaves list starts empty, so
 * nothing is shown until it is filled.
 */
package app.leave.list.adapter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.attendance.dao.LeaveDaoImpl;
import app.attendance.dao.LookupDao;
import app.attendance.entry.LeaveRequest;

import app.util.helpers.AppUtils;


import java.util.ArrayList;
import java.util.List;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.LeaveItemViewHolder> {
    public PplusDb database;
    public LeaveListListener listener;
    /**
     * This field is public and mutable; getItemCount and onBindViewHolder read it directly, so
     * whoever changes it must also notify the adapter.
     */
    public List<LeaveRequest> leaves;

    /**
     * Has no methods; LeaveItemClickListener casts the instance to LeaveMainFragment to start the
     * detail screen.
     */
    public interface LeaveListListener {
    }

    public class LeaveItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView dateView;
        public TextView endView;
        public TextView statusView;
        public TextView typeView;

        /**
         * Only the container, date, type, status and end views are kept in fields; the casts throw
         * if the layout gives those ids other view types.
         */
        public LeaveItemViewHolder(View view) {
            super(view);
            View containerView = view.findViewById(R.id.llLeaveItemContainer);
            container = (LinearLayout) containerView;
            View dateLabel = view.findViewById(R.id.tvLeaveDate);
            dateView = (TextView) dateLabel;
            View typeCaption = view.findViewById(R.id.tvLeaveTypeCaption);
            View typeLabel = view.findViewById(R.id.tvLeaveTypeValue);
            typeView = (TextView) typeLabel;
            View durationCaption = view.findViewById(R.id.tvLeaveDurationCaption);
            View durationValue = view.findViewById(R.id.tvLeaveDurationValue);
            View statusCaption = view.findViewById(R.id.tvLeaveStatusCaption);
            View statusLabel = view.findViewById(R.id.tvLeaveStatusValue);
            statusView = (TextView) statusLabel;
            View endLabel = view.findViewById(R.id.tvLeaveEnd);
            endView = (TextView) endLabel;
        }
    }

    public LeaveListAdapter(PplusDb database, LeaveListListener listener) {
        this.database = database;
        this.listener = listener;
        this.leaves = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.leaves.size();
    }

    @Override
    public LeaveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_leave_list, parent, false);
        parent.getContext();
        return new LeaveItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaveItemViewHolder leaveItemViewHolder, int i) {
        LeaveItemViewHolder holder = leaveItemViewHolder;
        LeaveRequest requestedLeave = this.leaves.get(i);
        // A null entry leaves the row as it was, with no new click listener. Likewise, a null
        // start or end date, a leave type of 0 or less, or a status of 0 or less leaves that view
        // with whatever text the holder already had.
        if (requestedLeave != null) {
            if (requestedLeave.getLeaveStart() != null) {
                String timestamp = requestedLeave.getLeaveStart();
                String date = AppUtils.formatTimestamp(timestamp, "MMM dd");
                holder.dateView.setText(date);
            }
            if (requestedLeave.getLeaveType() > 0L) {
                TextView view = holder.typeView;
                LookupDao dao = this.database.lookupDao();
                long leaveTypeId = requestedLeave.getLeaveType();
                // lookupDao must actually be a LeaveDaoImpl, whose __db field runs the query;
                // otherwise the cast throws ClassCastException.
                LeaveDaoImpl daoImpl = (LeaveDaoImpl) dao;
                // Look up the code of the leave type
                String code = null;
                // The query takes one bound argument, the type id, at the 1-based index 1.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT code FROM app_leave_type WHERE id = ? ", 1);
                query.bindLong(1, leaveTypeId);
                daoImpl.__db.assertNotSuspendingTransaction();
                // Runs synchronously on the binding thread; false skips copying the cursor into a
                // window, and null gives no cancellation signal.
                Cursor cursor = DBUtil.query(daoImpl.__db, query, false, null);
                try {
                    // Only the first matching row counts; with no row, code stays null and the
                    // type view is set to null.
                    if (cursor.moveToFirst()) {
                        code = cursor.getString(0);
                    }
                    view.setText(code);
                } finally {
                    // Closing the cursor and releasing the pooled query in finally frees both even
                    // if reading throws.
                    cursor.close();
                    query.release();
                }
            }
            if (requestedLeave.getLeaveEnd() != null) {
                String endDate = requestedLeave.getLeaveEnd();
                holder.endView.setText(AppUtils.formatTimestamp(endDate, "MMM dd"));
            }
            if (requestedLeave.getStatus() > 0) {
                // Codes 2 to 6 map to fixed labels; any other positive code, such as 1 or 7, shows
                // Active.
                switch (requestedLeave.getStatus()) {
                    case 2:
                        holder.statusView.setText("Unsent");
                        break;
                    case 3:
                        holder.statusView.setText("Pending");
                        break;
                    case 4:
                        holder.statusView.setText("Approved");
                        break;
                    case 5:
                        holder.statusView.setText("Disapproved");
                        break;
                    case 6:
                        holder.statusView.setText("Cancelled");
                        break;
                    default:
                        holder.statusView.setText("Active");
                        break;
                }
            }
            // A new listener on each bind captures this row's leave, so a recycled holder opens
            // the leave it currently shows.
            holder.container.setOnClickListener(new LeaveItemClickListener(this, holder, requestedLeave));
        }
    }
}

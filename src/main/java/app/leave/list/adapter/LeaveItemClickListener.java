/*
 * Opens ViewLeaveActivity for the leave a list row was bound to, passing its id under
 * PARAM_LEAVE_ID, and starts it from the fragment that listens to the adapter.
 */
package app.leave.list.adapter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.peldato.pplus2.leave.activity.ViewLeaveActivity;
import com.peldato.pplus2.leave.fragment.LeaveMainFragment;

import app.attendance.entry.LeaveRequest;

public class LeaveItemClickListener implements View.OnClickListener {
    public final LeaveListAdapter adapter;
    public final LeaveListAdapter.LeaveItemViewHolder holder;
    public final LeaveRequest leave;

    public LeaveItemClickListener(LeaveListAdapter adapter, LeaveListAdapter.LeaveItemViewHolder holder, LeaveRequest leave) {
        this.adapter = adapter;
        this.holder = holder;
        this.leave = leave;
    }

    @Override
    public void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION, so a row no longer in the adapter ignores the click;
        // with no listener set, nothing happens either.
        if (holder.getAdapterPosition() != -1) {
            LeaveListAdapter.LeaveListListener leaveListListener = adapter.listener;
            if (leaveListListener != null) {
                long leaveId = leave.getId();

                // The listener must be a LeaveMainFragment; any other LeaveListListener makes this
                // cast throw ClassCastException.
                Fragment fragment = (LeaveMainFragment) leaveListListener;

                Intent intent = new Intent(fragment.getActivity(), ViewLeaveActivity.class);
                intent.putExtra("PARAM_LEAVE_ID", leaveId);

                fragment.startActivity(intent);
            }
        }
    }
}

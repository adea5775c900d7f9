package app.leave.fragment;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;
import com.peldato.pplus2.leave.fragment.LeaveMainFragment;

/**
 * Opens LeaveRequestActivity from the leave list's request button.
 */
public class RequestLeaveClickListener implements View.OnClickListener {
    public final LeaveMainFragment fragment;

    public RequestLeaveClickListener(LeaveMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.requireActivity(), LeaveRequestActivity.class));
    }
}

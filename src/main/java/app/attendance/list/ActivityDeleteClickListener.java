/*
 * Handles a tap on an activity row's delete icon by asking for confirmation in a dialog, but does
 * nothing while the owning fragment is finalizing. Confirming hands the fragment and the row's
 * model to DeleteActivityListener, and cancelling hands the fragment to EnableButtonListener.
 */
package app.attendance.list;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;

import app.attendance.entry.AttendanceIn;
import app.attendance.finalize.DeleteActivityListener;
import app.attendance.finalize.EnableButtonListener;
import app.util.helpers.AppUtils;

public final class ActivityDeleteClickListener implements View.OnClickListener {
    public final AttendanceActivityAdapter adapter;
    public final AttendanceIn activity;

    public ActivityDeleteClickListener(AttendanceActivityAdapter adapter, AttendanceIn model) {
        this.adapter = adapter;
        this.activity = model;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener must be an ActivityListFragment, since any other type makes this
        // cast throw ClassCastException.
        ActivityListFragment fragment = (ActivityListFragment) adapter.listener;
        if (!fragment.finalizing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            builder.setTitle(R.string.alert_break_title);
            builder.setMessage(R.string.delete_activity_body);
            builder.setPositiveButton(android.R.string.ok, new DeleteActivityListener(fragment, activity));
            // Because the dialog is not cancelable, back presses and outside taps don't dismiss
            // it, so only OK or Cancel closes it.
            builder.setCancelable(false);
            builder.setNegativeButton(fragment.getString(R.string.cancel), new EnableButtonListener(fragment));
            AppUtils.showDialog(fragment, builder.create());
            // The finalize button is disabled as soon as the dialog is shown, so it can't be
            // pressed while the choice is pending.
            fragment.finalizeActivityButton.setEnabled(false);
        }
    }
}

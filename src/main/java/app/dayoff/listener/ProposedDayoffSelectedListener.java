/*
 * Shows or hides the proposed-dayoff error whenever the proposed spinner changes. The selection is
 * rejected when it equals any pending proposed dayoff or the latest approved dayoff, both read
 * from the activity's database on each call. The outcome is stored in the activity's shared
 * isActive flag and in the proposedDayoffError view, which DayoffSubmitClickListener checks before
 * allowing a submit.
 */
package app.dayoff.listener;

import android.view.View;
import android.widget.AdapterView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

import java.util.List;

import app.util3.StringUtils;

public class ProposedDayoffSelectedListener implements AdapterView.OnItemSelectedListener{
    public final ChangeDayoffActivity activity;
    public ProposedDayoffSelectedListener(ChangeDayoffActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        List<String> pendingDayoffs = activity.db.dayoffDao().getPendingProposedDayoffs();
        // Reset to true on every selection so an earlier rejection does not stick after a valid
        // day is chosen.
        activity.isActive = true;
        // Without a break, every matching pending day sets the same error and flag again.
        for (String dayoff : pendingDayoffs) {
            if (StringUtils.spinnerSelectionEquals(activity.proposedDayoffSpinner, dayoff)) {
                activity.proposedDayoffError.setVisibility(View.VISIBLE);
                activity.proposedDayoffError.setText(activity.getString(R.string.selection_error));
                activity.isActive = false;
            }
        }

        // Checked after the loop, so an approved match also raises the error when no pending dayoff
        // matched.
        if (activity.proposedDayoffSpinner.getSelectedItem().toString().equals(activity.db.dayoffDao().getLatestApprovedDayoff())) {
            activity.proposedDayoffError.setVisibility(View.VISIBLE);
            activity.proposedDayoffError.setText(activity.getString(R.string.selection_error));
            activity.isActive = false;
        }

        // Reached true only when neither the pending list nor the approved day matched, so the
        // error is hidden and emptied.
        if (activity.isActive) {
            activity.proposedDayoffError.setVisibility(View.GONE);
            activity.proposedDayoffError.setText("");
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}

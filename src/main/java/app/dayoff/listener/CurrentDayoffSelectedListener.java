/*
 * Shows or hides the activity's original-dayoff error whenever the current-dayoff spinner changes,
 * based on whether its selection is already in a pending request. It reads pending dayoffs from
 * the activity's database on every selection and writes only the activity's originalDayoffError
 * view, which DayoffSubmitClickListener later checks.
 */
package app.dayoff.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

import java.util.List;

import app.util3.StringUtils;

public class CurrentDayoffSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ChangeDayoffActivity activity;

    public CurrentDayoffSelectedListener(ChangeDayoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stays true only if no pending dayoff equals the spinner selection; then the error is
        // hidden and cleared.
        boolean selectedError = true;
        final List<String> selectedDayoffs = this.activity.db.dayoffDao().getPendingDayoffs();
        // There is no break, so several matches just rewrite the same visible error text.
        for (final String selectedDayoff : selectedDayoffs) {
            // Compares against the activity's originalDayoffSpinner, not the adapterView argument,
            // whose values go unused.
            if (StringUtils.spinnerSelectionEquals(this.activity.originalDayoffSpinner, selectedDayoff)) {
                TextView originalDayoffError = this.activity.originalDayoffError;
                originalDayoffError.setVisibility(View.VISIBLE);
                originalDayoffError = this.activity.originalDayoffError;
                originalDayoffError.setText(this.activity.getString(R.string.selection_pending_error));
                selectedError = false;
            }
        }
        if (selectedError) {
            TextView originalDayoffError = this.activity.originalDayoffError;
            originalDayoffError.setVisibility(View.GONE);
            originalDayoffError = this.activity.originalDayoffError;
            originalDayoffError.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

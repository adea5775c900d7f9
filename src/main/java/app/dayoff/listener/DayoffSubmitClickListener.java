/*
 * Validates the change-dayoff form on the submit button and either shows a short toast naming the
 * first problem or opens a confirmation dialog. Checks run in a fixed order: a current-dayoff
 * selection exists and is not its prompt text or empty, the proposed selection is not its prompt
 * text, a reason is selected and is not its prompt, and neither selection error view is visible.
 * Only when all pass does Yes hand the activity to SaveDayoffClickListener.
 */
package app.dayoff.listener;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

import app.util.helpers.AppUtils;

public class DayoffSubmitClickListener implements View.OnClickListener {
    public final ChangeDayoffActivity activity;

    public DayoffSubmitClickListener(ChangeDayoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeDayoffActivity activity = this.activity;
        // A null selection, such as an empty spinner, shows the no-dayoff toast from the outer
        // else.
        if (activity.originalDayoffSpinner.getSelectedItem() != null) {
            // The spinner's first entry is the prompt string R.string.current_dayoff, so matching
            // it means no real day was picked.
            if (activity.originalDayoffSpinner.getSelectedItem().toString().equals(activity.getResources().getString(R.string.current_dayoff))) {
                AppUtils.showShortToast(activity, activity.getResources().getString(R.string.current_dayoff_error));
            } else if (activity.originalDayoffSpinner.getSelectedItem().toString().length() < 1) {
                AppUtils.showShortToast(activity, activity.getResources().getString(R.string.no_dayoff_error));
            } else if (activity.proposedDayoffSpinner.getSelectedItem().toString().equals(activity.getResources().getString(R.string.proposed_dayoff))) {
                AppUtils.showShortToast(activity, activity.getResources().getString(R.string.proposed_dayoff_error));
            } else if (activity.reasonSpinner.getSelectedItem() != null) {
                if (activity.reasonSpinner.getSelectedItem().toString().equals(activity.getResources().getString(R.string.select_reason))) {
                    AppUtils.showShortToast(activity, activity.getResources().getString(R.string.reason_error));
                } else if (activity.originalDayoffError.getVisibility() == 0 || activity.proposedDayoffError.getVisibility() == 0) {
                    AppUtils.showShortToast(activity, activity.getString(R.string.selection_pending_error));
                } else {
                    String message2 = activity.getString(R.string.alert_request_confirmation);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.alert_break_title);
                    builder.setMessage(message2);
                    builder.setPositiveButton(activity.getString(R.string.yes), new SaveDayoffClickListener(activity));
                    builder.setNegativeButton(activity.getString(R.string.cancel), CancelClickListener.INSTANCE);
                    // The dialog is shown through AppUtils.showDialogSafely rather than calling
                    // show directly.
                    AppUtils.showDialogSafely(activity, builder.create());
                }
            } else {
                // A null reason selection gets the same toast as the unselected reason prompt.
                AppUtils.showShortToast(activity, activity.getResources().getString(R.string.reason_error));
            }
        } else {
            AppUtils.showShortToast(activity, activity.getResources().getString(R.string.no_dayoff_error));
        }
    }
}

/*
 * Validates the day-off change form when submit is clicked and, once every check passes, opens a
 * confirmation alert whose Yes button runs ConfirmSubmitListener. The checks run in a fixed order
 * and stop at the first failure, which shows a toast. The order is current day-off, proposed
 * day-off, reason, effectivity date, the error labels, remarks, then two database checks on the
 * effectivity date. Nothing is saved in this handler.
 */
package app.schedule.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;

public final class SubmitClickListener implements View.OnClickListener {

    public final DayoffChangeDialog fragment;

    public SubmitClickListener(DayoffChangeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DayoffChangeDialog fragment = this.fragment;
        String selectedCurrentDayoff = null;
        // getSelectedItem returns null when the spinner has no selection. That case falls through
        // to the no_dayoff_error toast at the end.
        if (fragment.originalDayoffSpinner.getSelectedItem() != null) {
            selectedCurrentDayoff = fragment.originalDayoffSpinner.getSelectedItem().toString();
        }

        // current dayoff validation
        if (selectedCurrentDayoff != null) {

            // if wrong current dayoff is selected
            if (fragment.originalDayoffSpinner.getSelectedItem().toString().equals(fragment.requireContext().getString(R.string.current_dayoff))) {
                // A selected item whose text equals the current_dayoff prompt string counts as no
                // real choice.
                StringUtils.showStringToast(fragment, R.string.current_dayoff_error, fragment.context);
            } else if (fragment.originalDayoffSpinner.getSelectedItem().toString().length() < 1) {
                // An item with empty text gets the same error as a null selection.
                StringUtils.showStringToast(fragment, R.string.no_dayoff_error, fragment.context);
            } else {
                String selectedProposedDayoff = fragment.proposedDayoffSpinner.getSelectedItem().toString();

                // proposed dayoff validation
                if (selectedProposedDayoff.equals(fragment.requireContext().getString(R.string.proposed_dayoff))) {
                    // The proposed day-off spinner still showing its proposed_dayoff prompt means
                    // nothing was chosen.
                    StringUtils.showStringToast(fragment, R.string.proposed_dayoff_error, fragment.context);
                }

                // Check if null
                else if (fragment.reasonSpinner.getSelectedItem() != null) {
                    String selectedReason = fragment.reasonSpinner.getSelectedItem().toString();

                    // reason validation
                    if (selectedReason.equals(fragment.requireContext().getString(R.string.select_reason))) {
                        // The select_reason prompt text counts as no reason chosen.
                        StringUtils.showStringToast(fragment, R.string.reason_error, fragment.context);
                    }

                    // Effectivity date
                    else if (fragment.effectivityDateText.getText().toString().equals(fragment.getString(R.string.select_effectivity_date))) {
                        // The effectivity text still showing its select_effectivity_date prompt
                        // means no date was picked.
                        AppUtils.showShortToast(fragment.context, fragment.getString(R.string.declare_effectivity_date));
                    }

                    // Check if selection is correct
                    else if (fragment.originalDayoffError.getVisibility() == View.VISIBLE || fragment.proposedDayoffError.getVisibility() == View.VISIBLE) {
                        // A visible error label on either day-off field blocks submission even
                        // when all spinners hold real values.
                        AppUtils.showShortToast(fragment.context, fragment.getString(R.string.selection_pending_error));
                    }

                    // If valid
                    else {
                        // If remarks are empty
                        if (fragment.remarksInput.getText().toString().trim().length() == 0) {
                            // Remarks made only of whitespace count as empty because of the trim.
                            AppUtils.showShortToast(fragment.context, fragment.getString(R.string.remarks_is_required));
                        } else {

                            // check if the effectivity date falls within a pending leave request
                            String effectivityDate = StringUtils.validateTextView(fragment.effectivityDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
                            // The view's "MMM dd, yyyy" text is converted to "yyyy-MM-dd" for the
                            // DAO query, so "Jan 02" text becomes "-01-02". If parsing fails, the
                            // unparsed string is passed instead.
                            Date parsedEffectivityDate = AppUtils.parseDate(effectivityDate, "MMM dd, yyyy");
                            // Any leave counted on that date blocks the request.
                            if (fragment.db.getItineraryScheduleDao().countLeavesOn(parsedEffectivityDate != null ? AppUtils.formatDate(parsedEffectivityDate, "yyyy-MM-dd") : effectivityDate) != 0) {
                                AppUtils.showShortToast(fragment.context, fragment.getString(R.string.pending_leave_request_within_selected_date));
                            } else {

                                // check if the effectivity date already has a pending request
                                String pendingCheckDate = StringUtils.validateTextView(fragment.effectivityDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
                                // The same conversion is repeated for the pending-request query.
                                Date parsedPendingCheckDate = AppUtils.parseDate(pendingCheckDate, "MMM dd, yyyy");
                                if (fragment.db.getItineraryScheduleDao().countPendingRequestsFrom(parsedPendingCheckDate != null ? AppUtils.formatDate(parsedPendingCheckDate, "yyyy-MM-dd") : pendingCheckDate) != 0) {
                                    // A non-zero count of pending requests from that date stops
                                    // submission here.
                                    AppUtils.showShortToast(fragment.context, fragment.getString(R.string.selected_date_has_pending_request));
                                } else {

                                    // confirm request
                                    String message = fragment.getString(R.string.alert_request_confirmation);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                                    builder.setTitle(R.string.alert_break_title);
                                    builder.setMessage(message);
                                    // Yes hands this fragment to ConfirmSubmitListener. Cancel
                                    // uses the shared NoOpClickListener instance, so it only
                                    // closes the alert.
                                    builder.setPositiveButton(fragment.getString(R.string.yes), new ConfirmSubmitListener(fragment));
                                    builder.setNegativeButton(fragment.getString(R.string.cancel), NoOpClickListener.INSTANCE);

                                    AlertDialog dialog = builder.create();
                                    // The alert is shown through AppUtils.showDialogForFragment
                                    // rather than by calling show on it directly.
                                    AppUtils.showDialogForFragment(fragment, dialog);
                                }

                            }
                        }
                    }

                } else {
                    // A null reason selection shows the same reason_error as picking the prompt
                    // item.
                    StringUtils.showStringToast(fragment, R.string.reason_error, fragment.context);
                }
            }
        } else {
            // Reached when the current day-off spinner had no selected item at all.
            StringUtils.showStringToast(fragment, R.string.no_dayoff_error, fragment.context);
        }
    }
}

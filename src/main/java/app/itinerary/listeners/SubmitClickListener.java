/*
 * Validates the itinerary edit form on submit. Checks run in order: a store must be chosen, the
 * agenda must be non-empty, and a start date must be set. The first failing check picks a
 * snackbar, which is shown at the end. When editing an existing itinerary with no changes in
 * agenda, store, date or remarks, it shows "no changes" instead. Otherwise it opens a yes/cancel
 * confirmation whose yes button runs ConfirmDialogListener's duplicate check and save.
 */
package app.itinerary.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.google.android.material.snackbar.Snackbar;

import app.attendance.entry.Itinerary;
import app.util.helpers.AppUtils;

import java.util.Date;

public final class SubmitClickListener implements View.OnClickListener {
    public final EditItineraryActivity activity;

    @Override
    public final void onClick(View view) {
        Snackbar snackbar;
        EditItineraryActivity editItineraryActivity = this.activity;
        // A store is missing when the store field still shows the placeholder text.
        if (editItineraryActivity.storeView.getText().equals(editItineraryActivity.getString(R.string.no_store_selected))) {
            snackbar = Snackbar.make(editItineraryActivity.storeView, editItineraryActivity.getString(R.string.select_store_first), -1);
        } else if (editItineraryActivity.agendaView.getText().equals("") || editItineraryActivity.agendaView.getText() == null) {
            snackbar = Snackbar.make(editItineraryActivity.agendaView, editItineraryActivity.getString(R.string.enter_agenda), -1);
        } else {
            // The start date counts as unset while its field still shows the "set date from"
            // placeholder.
            if (editItineraryActivity.startDateView.getText().equals(editItineraryActivity.getString(R.string.set_date_from))) {
                snackbar = Snackbar.make(editItineraryActivity.startDateView, editItineraryActivity.getString(R.string.declare_start_date), -1);
            } else {
                Itinerary itinerary = editItineraryActivity.itinerary;
                // A new itinerary is null here, so it skips the no-change check and goes straight
                // to confirmation.
                if (itinerary != null) {
                    String str = editItineraryActivity.date;
                    if (itinerary.getAgenda().equals(editItineraryActivity.agendaView.getText()) && editItineraryActivity.itinerary.getStoreId() == editItineraryActivity.storeId) {
                        String savedDate = editItineraryActivity.itinerary.getStartDate();
                        // The selected date is compared in the stored ISO format
                        Date parseDate = AppUtils.parseDate(str, "yyyy-MM-dd");
                        // A no-change result needs all four values equal. A null saved remarks
                        // value always counts as changed, so confirmation is offered.
                        if (savedDate.equals(parseDate != null ? AppUtils.formatDate(parseDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : str) && editItineraryActivity.itinerary.getRemarks() != null && editItineraryActivity.itinerary.getRemarks().equals(editItineraryActivity.remarksView.getText())) {
                            Snackbar.make(editItineraryActivity.startDateView, editItineraryActivity.getString(R.string.no_changes), -1).show();
                            return;
                        }
                    }
                }
                // A null negative listener means cancel only closes the dialog.
                AppUtils.showDialogSafely(editItineraryActivity, new AlertDialog.Builder(editItineraryActivity).setTitle(R.string.alert_break_title).setMessage(editItineraryActivity.getString(R.string.alert_request_confirmation)).setPositiveButton(editItineraryActivity.getString(R.string.yes), new ConfirmDialogListener(editItineraryActivity)).setNegativeButton(editItineraryActivity.getString(R.string.cancel), null).create());
                return;
            }
        }
        // Reached only when a validation failed. Shows the snackbar chosen for that first failure.
        snackbar.show();
    }

    public SubmitClickListener(EditItineraryActivity editItineraryActivity) {
        this.activity = editItineraryActivity;
    }
}

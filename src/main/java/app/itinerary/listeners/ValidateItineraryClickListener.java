/*
 * Save-button handler for AddItineraryActivity that validates the form in a fixed order: store,
 * then agenda, then date. The first failing check shows a short snackbar anchored to the related
 * field and stops there. When all checks pass, a confirmation dialog hands Yes to
 * SaveItineraryClickListener and Cancel to IgnoreClickListener.
 */
package app.itinerary.listeners;

import android.view.View;

import com.peldato.pplus2.R;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.google.android.material.snackbar.Snackbar;

import app.util.helpers.AppUtils;

public final class ValidateItineraryClickListener implements View.OnClickListener {
    /**
     * Checks the store, agenda and date before asking whether to save the itinerary.
     *
     * @param view the corresponding view that was clicked
     */
    public final void onClick(View view) {
        AddItineraryActivity activi = this.activity;
        // The keyboard is hidden before any check, so it closes whichever branch runs.
        AppUtils.hideKeyboard(activi.startDateView);


        // A store counts as missing while its view still shows the no_store_selected text.
        if (activi.storeView.getText().equals(this.activity.getString(R.string.no_store_selected))) {
            Snackbar.make(this.activity.storeView,
                    activi.getString(R.string.select_store_first),
                    -1)
                    .show();
        } else if (!activi.agendaView.getText().trim().equals("") && activi.agendaView.getText() != null) {
            // A date needs both a non-null selectedDate and a date view that no longer shows the
            // set_date placeholder.
            if (activi.selectedDate != null && !activi.startDateView.getText().equals(activi.getString(R.string.set_date))) {
                androidx.appcompat.app.AlertDialog.Builder validateAlertBuilder = new androidx.appcompat.app.AlertDialog.Builder(activi);
                validateAlertBuilder.setTitle(R.string.alert_break_title);
                validateAlertBuilder.setMessage(R.string.would_you_like_to_save_itinerary);
                validateAlertBuilder.setPositiveButton(activi.getString(R.string.yes),
                        new SaveItineraryClickListener(activi));
                validateAlertBuilder.setNegativeButton(activi.getString(R.string.cancel), IgnoreClickListener.INSTANCE);
                AppUtils.showDialogSafely(activi, validateAlertBuilder.create());
            } else {
                String message = activi.getString(R.string.declare_start_date);
                Snackbar.make(activi.startDateView,
                        message,
                        -1)
                        .show();
            }
        } else {
            // Reached when the agenda is empty or holds only whitespace.
            String message = activi.getString(R.string.enter_agenda);
            Snackbar.make(activi.agendaView,
                    message,
                    -1)
                    .show();
        }
    }

    public ValidateItineraryClickListener(AddItineraryActivity activity) {
        this.activity = activity;
    }
    public final AddItineraryActivity activity;
}

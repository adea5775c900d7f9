/*
 * Runs when the user confirms an itinerary edit and decides whether it may be saved. If the store
 * is unchanged and the saved start day equals the chosen day, it saves at once. Otherwise it asks
 * the DAO whether an active entry already exists for that store and date. It saves only when there
 * is none, and shows a short snackbar when there is.
 */
package app.itinerary.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.R;
import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.google.android.material.snackbar.Snackbar;

import app.util.helpers.AppUtils;

import java.util.Date;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final EditItineraryActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditItineraryActivity editItineraryActivity = this.activity;
        if (editItineraryActivity.storeId == editItineraryActivity.itinerary.getStoreId()) {
            String savedDate = editItineraryActivity.itinerary.getStartDate();
            // The stored start date is parsed from its ISO timestamp form and reduced to
            // "yyyy-MM-dd". If parsing fails, the raw string is compared instead. The chosen date
            // is trimmed because the date-set listeners append a trailing space.
            Date parseDate = AppUtils.parseDate(savedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            if ((parseDate != null ? AppUtils.formatDate(parseDate, "yyyy-MM-dd") : savedDate).equals(editItineraryActivity.date.trim())) {
                editItineraryActivity.saveItinerary();
                return;
            }
        }
        if (!editItineraryActivity.database.itineraryDao().isEntryActive(editItineraryActivity.storeId, editItineraryActivity.date)) {
            editItineraryActivity.saveItinerary();
        } else {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(editItineraryActivity.storeView, editItineraryActivity.getString(R.string.has_itinerary), -1).show();
        }
    }

    public ConfirmDialogListener(EditItineraryActivity editItineraryActivity) {
        this.activity = editItineraryActivity;
    }
}

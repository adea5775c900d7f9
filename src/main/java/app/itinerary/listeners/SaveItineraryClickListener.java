/*
 * Positive-button handler of the save confirmation that writes a new itinerary for the chosen
 * store. It first asks the itinerary DAO whether an entry is already active for that store and
 * date; if one is, it only shows a snackbar. Otherwise it converts the picked date to the
 * timestamp format, saves the entry, shows a Saved dialog whose OK goes through
 * ResultOkClickListener, and starts a sync.
 */
package app.itinerary.listeners;

import android.content.DialogInterface;
import app.util3.StringUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.google.android.material.snackbar.Snackbar;

import app.util.helpers.AppUtils;
import app.attendance.entry.Itinerary;

import java.util.Date;

public final class SaveItineraryClickListener implements DialogInterface.OnClickListener {

    /**
     * Saves the itinerary locally unless the store already has one on the selected date,
     * then starts a sync.
     * @param dialog the dialog interface that triggered this
     * @param which the button that was pressed
     */
    public final void onClick(DialogInterface dialog, int which) {

        AddItineraryActivity activity = this.activity;
        // The lookup uses selectedDate in its stored picker form, before any conversion.
        if (activity.database.itineraryDao().isEntryActive(activity.storeId, activity.selectedDate)) {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(activity.storeView, activity.getString(R.string.has_itinerary), -1).show();
        } else {
            String selectedDate = activity.selectedDate;
            Date parsedDate = StringUtils.parseDateFromStrings(selectedDate, "time",
                    "yyyy-MM-dd", "from",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "to",
                    selectedDate, "yyyy-MM-dd");

            // When parsing yields null, the unconverted picker string goes into the entry.
            if (parsedDate != null) {
                selectedDate = AppUtils.formatDate(parsedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }

            // The store, agenda, converted date and remarks come from the activity. The two
            // timestamp arguments are each formatted from the time provider's current time.
            Itinerary itinerary = new Itinerary(
                    0L,
                    0L,
                    activity.storeId,
                    activity.agendaView.getText(),
                    selectedDate,
                    activity.remarksView.getText(),
                    "",
                    1,
                    activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                    activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                    1);
            activity.database.itineraryDao().saveEntry(itinerary);
            String successMessage = activity.getString(R.string.successfully_added_the_itinerary);
            androidx.appcompat.app.AlertDialog.Builder notifyDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
            notifyDialog.setTitle(com.peldato.pplus2.R.string.saved);
            notifyDialog.setMessage(successMessage);
            notifyDialog.setPositiveButton(android.R.string.ok,
                    new ResultOkClickListener(activity));
            AppUtils.showDialogSafely(activity, notifyDialog.create());
            // The sync starts right after the dialog is shown, without waiting for OK.
            SyncServiceV2.Companion.startSync(activity, false);

        }
    }

    public SaveItineraryClickListener(AddItineraryActivity activity) {
        this.activity = activity;
    }

    public final AddItineraryActivity activity;
}

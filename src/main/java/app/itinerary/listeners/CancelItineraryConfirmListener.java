/*
 * Handles OK on the cancel-remarks dialog for a viewed itinerary. When the remarks field holds
 * non-blank text, it writes the remarks and a current timestamp to that itinerary through the
 * itinerary DAO. It then shows a "cancelled" dialog whose OK button goes back through
 * CancelDoneClickListener, and starts a sync. Blank remarks only produce a short toast, and
 * nothing is written.
 */
package app.itinerary.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;
import com.peldato.pplus2.sync.SyncServiceV2;

import app.util.helpers.AppUtils;

public final class CancelItineraryConfirmListener implements DialogInterface.OnClickListener {
    public final ViewItineraryActivity activity;
    public final EditText remarksField;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ViewItineraryActivity viewItineraryActivity = this.activity;
        EditText editText = this.remarksField;
        // Trimming applies only to this check, so a field holding "   " counts as empty while "
        // late " passes.
        if (!editText.getText().toString().trim().equals("")) {
            String cancelledAt = viewItineraryActivity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The stored note is the untrimmed field text, so surrounding spaces are kept in the
            // database.
            viewItineraryActivity.database.itineraryDao().updateNote(viewItineraryActivity.itinerary.getId(), editText.getText().toString(), cancelledAt);
            AlertDialog.Builder builder = new AlertDialog.Builder(viewItineraryActivity).setTitle(R.string.cancelled).setMessage(viewItineraryActivity.getString(R.string.successfully_canceled_the_itinerary)).setPositiveButton(android.R.string.ok, new CancelDoneClickListener(viewItineraryActivity));
            AppUtils.showDialogSafely(viewItineraryActivity, builder.create());
            SyncServiceV2.startSync(viewItineraryActivity, false);
            return;
        }
        AppUtils.showShortToast(viewItineraryActivity, viewItineraryActivity.getString(R.string.cancel_remarks_required));
    }

    public CancelItineraryConfirmListener(ViewItineraryActivity viewItineraryActivity, EditText editText) {
        this.activity = viewItineraryActivity;
        this.remarksField = editText;
    }
}

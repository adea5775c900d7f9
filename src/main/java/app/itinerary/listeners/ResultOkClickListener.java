package app.itinerary.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;

public final class ResultOkClickListener implements DialogInterface.OnClickListener {
    /**
     * Sets the result to OK and finishes the activity.
     *
     * @param dialog the dialog interface that triggered this
     * @param which the button that was pressed
     */
    public final void onClick(DialogInterface dialog, int which) {
        Activity target = this.activity;
        // -1 is Activity.RESULT_OK; the result is set before finish so the caller receives it.
        target.setResult(-1);
        target.finish();
    }
    public ResultOkClickListener(AddItineraryActivity activity) {
        this.activity = activity;
    }
    public final AddItineraryActivity activity;
}

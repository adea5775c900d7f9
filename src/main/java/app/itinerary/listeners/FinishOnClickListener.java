/*
 * Dialog button listener that finishes AddItineraryActivity without setting a result, unlike
 * ResultOkClickListener, and whichever button is pressed.
 */
package app.itinerary.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public FinishOnClickListener(AddItineraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    public final AddItineraryActivity activity;

}

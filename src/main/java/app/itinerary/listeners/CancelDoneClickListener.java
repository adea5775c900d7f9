/*
 * Dialog button handler that makes the itinerary-viewing screen run its own back-press handling
 * when the button is pressed, whichever button index arrives.
 */
package app.itinerary.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;

public final class CancelDoneClickListener implements DialogInterface.OnClickListener {
    public final ViewItineraryActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onBackPressed();
    }

    public CancelDoneClickListener(ViewItineraryActivity viewItineraryActivity) {
        this.activity = viewItineraryActivity;
    }
}

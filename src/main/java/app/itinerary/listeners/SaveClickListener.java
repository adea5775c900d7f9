/*
 * Click handler that asks the edit screen to show its dismiss confirmation. It does no saving
 * itself.
 */
package app.itinerary.listeners;

import android.view.View;

import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;

public final class SaveClickListener implements View.OnClickListener {
    public final EditItineraryActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.showDismissConfirmation();
    }

    public SaveClickListener(EditItineraryActivity editItineraryActivity) {
        this.activity = editItineraryActivity;
    }
}

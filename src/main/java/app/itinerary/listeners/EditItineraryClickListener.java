/*
 * Click listener that opens EditItineraryActivity for the itinerary currently shown in
 * ViewItineraryActivity.
 */
package app.itinerary.listeners;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;

public final class EditItineraryClickListener implements View.OnClickListener {
    /**
     * Used to edit an existing itinerary
     * @param v the corresponding view that was clicked
     */
    public final void onClick(View v) {
        ViewItineraryActivity current = this.activity;
        // itineraryId is read at click time and sent as the paramId extra, so the edit screen gets
        // the id the viewer holds at that moment.
        Intent intent = (new Intent(current, EditItineraryActivity.class))
                .putExtra("paramId", this.activity.itineraryId);
        current.startActivity(intent);
    }

    public EditItineraryClickListener(ViewItineraryActivity activity) {
        this.activity = activity;
    }

    public final ViewItineraryActivity activity;
}

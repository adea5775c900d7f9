/*
 * Single-method injector interface that receives an EditItineraryActivity to inject.
 */
package app.itinerary.listeners;

import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;

public interface EditItineraryHandler {
    public void injectEditItineraryActivity(EditItineraryActivity activity);
}

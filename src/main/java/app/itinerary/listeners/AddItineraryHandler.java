/*
 * Single-method injector interface that receives an AddItineraryActivity to inject.
 */
package app.itinerary.listeners;

import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;

public interface AddItineraryHandler {

    public void injectAddItineraryActivity(AddItineraryActivity activity);

}

/*
 * Single-method injector interface that receives a ViewItineraryActivity to inject.
 */
package app.itinerary.listeners;

import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;

public interface ViewItineraryHandler {

    public void injectViewItineraryActivity(ViewItineraryActivity activity);

}

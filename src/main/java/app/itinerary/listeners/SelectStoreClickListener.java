/*
 * Opens SelectStoreActivity with showSchedule set to false, expecting a store back as a result.
 */
package app.itinerary.listeners;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;

public final class SelectStoreClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        AddItineraryActivity current = this.activity;
        Intent intent = (new Intent(current, SelectStoreActivity.class)).putExtra("showSchedule", false);
        // The result returns to AddItineraryActivity's onActivityResult under request code 100.
        current.startActivityForResult(intent, 100);
    }

    public SelectStoreClickListener(AddItineraryActivity activity) {
        this.activity = activity;
    }

    public final AddItineraryActivity activity;
}

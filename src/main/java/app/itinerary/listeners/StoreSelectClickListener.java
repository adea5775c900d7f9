/*
 * Opens the store picker from the edit screen when clicked. The picker's result returns to the
 * activity's onActivityResult.
 */
package app.itinerary.listeners;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;

public final class StoreSelectClickListener implements View.OnClickListener {
    public final EditItineraryActivity activity;

    @Override
    public final void onClick(View view) {
        // The "showSchedule" extra is set to false. The request code 100 used here must match the
        // code the activity checks in onActivityResult, or the chosen store is ignored.
        EditItineraryActivity editItineraryActivity = this.activity;
        // 100 is the request code for the store selection result
        editItineraryActivity.startActivityForResult(new Intent(editItineraryActivity, SelectStoreActivity.class).putExtra("showSchedule", false), 100);
    }

    public StoreSelectClickListener(EditItineraryActivity editItineraryActivity) {
        this.activity = editItineraryActivity;
    }
}

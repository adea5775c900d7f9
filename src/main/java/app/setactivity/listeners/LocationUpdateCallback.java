/*
 * Observer for location updates that only writes a debug log line.
 */
package app.setactivity.listeners;

import app.attendance.model.Location;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;
import timber.log.Timber;
import androidx.lifecycle.Observer;


public final class LocationUpdateCallback implements Observer {
    /**
     * It holds no state, so this one shared instance can serve any number of registrations.
     */
    public static final LocationUpdateCallback INSTANCE = new LocationUpdateCallback();

    @Override
    public final void onChanged(Object obj) {
        Location it = (Location) obj;
        String[] strArr = SetActivityDetailsActivity.STORAGE_PERMISSIONS;
        Timber.d("Location updated", new Object[0]);
    }
}

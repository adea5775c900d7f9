/*
 * Relays broadcasts to a tracker: on each receipt it reads whether the GPS provider is enabled,
 * stores that flag on the listener's tracker and asks the tracker to re-evaluate its location
 * state.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class GpsStatusReceiver extends BroadcastReceiver {
    public GpsStatusListener mListener;

    public GpsStatusReceiver (GpsStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The listener must be a LocationTracker.TrackerListener, because any other implementation
        // fails the cast below.
        if (mListener != null) {
            ((LocationTracker.TrackerListener) mListener).tracker.gpsEnabled = enabled;
            ((LocationTracker.TrackerListener) mListener).tracker.updateLocation();
        }
    }

    public interface GpsStatusListener { }
}

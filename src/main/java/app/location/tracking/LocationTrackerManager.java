/*
 * Holds one process-wide instance that owns the shared location and address LiveData and one of
 * two trackers, selected by trackerActive. The constructor builds a tracker according to that
 * flag. switchToTracker replaces the controller-based tracker with the HMS-based LocationTracker.
 * The static helpers send reads and restarts to whichever tracker is active.
 */
package app.location.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.attendance.model.Location;
import app.util.AppUtils;

import androidx.lifecycle.MutableLiveData;

public class LocationTrackerManager implements LocationSourceController.TrackerSwitchListener {
    public static LocationTrackerManager instance;
    public static float defaultDisplacement = 1.0f;
    /**
     * 60,000 ms, one minute, between requested updates.
     */
    public static long defaultInterval = 1000 * 60 * 1;
    /**
     * 600,000 ms, ten minutes, before stored data counts as expired and is cleared.
     */
    public static long defaultTimeout = 1000 * 60 * 10;
    public final Context context;
    public final MutableLiveData<String> addressData;
    public final MutableLiveData<LocationState> locationData;
    public boolean trackerActive = false;
    public LocationSourceController legacyTracker;
    public LocationTracker tracker;

    @SuppressLint("MissingPermission")
    public LocationTrackerManager(Context context) {
        // The application context is stored, so this long-lived instance keeps no reference to the
        // caller's own context.
        this.context = context.getApplicationContext();
        AppUtils.prepareLooper();
        addressData = new MutableLiveData<>();
        locationData = new MutableLiveData<>();
        if (trackerActive) {
            switchToTracker();
        } else {
            // fixTimeout is 30 * 1000 = 30,000 ms.
            legacyTracker = new LocationSourceController(this.context, this, 30 * 1000, defaultDisplacement, defaultInterval, defaultTimeout, addressData, locationData);
        }
    }

    /**
     * Created lazily on the first call; later calls return the same instance whatever context they
     * pass.
     */
    public static LocationTrackerManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTrackerManager(context);
        }
        return instance;
    }

    public static Location getLocation(Context context) {
        LocationState state;
        if (LocationTrackerManager.getInstance(context).trackerActive) {
            state = LocationTrackerManager.getInstance(context).tracker.lastLocation;
        } else {
            state = LocationTrackerManager.getInstance(context).legacyTracker.lastLocation;
        }
        String address = LocationTrackerManager.getInstance(context).trackerActive ? LocationTrackerManager.getInstance(context).tracker.address : LocationTrackerManager.getInstance(context).legacyTracker.address;
        // Returns null when the active tracker has no fix; otherwise the address may still be null
        // while geocoding runs or after it fails.
        return state == null ? null : new Location(state.latitude, state.longitude, address, state.recordedAt, state.isMocked);
    }

    /**
     * Each call posts stop and start to the main thread, whose Looper runs the tracker's timer.
     */
    public static void restart(Context context) {
        if (LocationTrackerManager.getInstance(context).trackerActive) {
            new Handler(Looper.getMainLooper()).post(new LocationRestartTask(LocationTrackerManager.getInstance(context).tracker));
        } else {
            new Handler(Looper.getMainLooper()).post(new SecondaryRestartTask(LocationTrackerManager.getInstance(context).legacyTracker));
        }
    }

    /**
     * trackerActive is set first so later getLocation and restart calls go to tracker. The
     * controller is stopped before its reference is dropped so its updates and timer end. The new
     * tracker requests updates in its constructor.
     */
    public final void switchToTracker() {
        trackerActive = true;
        legacyTracker.stop();
        legacyTracker = null;
        tracker = new LocationTracker(context, defaultDisplacement, defaultInterval, defaultTimeout, addressData, locationData);
    }
}

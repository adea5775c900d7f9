/*
 * Tracks position through the HMS fused location client and publishes it to the shared LiveData.
 * requestUpdates registers one reusable callback on the main Looper. Each batch of fixes stores
 * the last non-null fix, clears the old address, rearms a TrackerTimer and queues an
 * AddressResolveTask. The timer clears location and address after timeoutMs with no new fix, and a
 * failed request clears them through RequestFailureListener. start() and stop() are guarded by
 * started.
 */
package app.location.tracking;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Looper;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;

import app.port.TimeProvider;
import app.util.AppUtils;

import androidx.lifecycle.MutableLiveData;

import com.huawei.hmf.tasks.Task;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LocationTracker {
    public String address;
    public MutableLiveData<String> addressData;
    public Context context;
    public boolean started;
    public long timeoutMs;
    public CountDownTimer timer;
    public long interval;
    public LocationState lastLocation;
    public MutableLiveData<LocationState> locationData;
    public LocationCallback locationCallback;
    public float minDisplacement;
    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;

    /**
     * Updates are requested during construction, before start() runs; start() requests again with
     * the same callback because started begins false.
     */
    public LocationTracker(Context context, float minDisplacement, long interval, long timeoutMs, MutableLiveData<String> addressData, MutableLiveData<LocationState> locationData) {
        this.context = context;
        this.minDisplacement = minDisplacement;
        this.interval = interval;
        this.timeoutMs = timeoutMs;
        this.addressData = addressData;
        this.locationData = locationData;
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = new LocationRequest();
        locationRequest.setInterval(interval);
        locationRequest.setSmallestDisplacement(minDisplacement);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        requestUpdates();
    }

    public void start() {
        if (lastLocation != null) {
            // Same expiry rule as the controller: only the address LiveData is cleared when the
            // fix is older than timeoutMs.
            if (lastLocation.recordedAt.getTime() < EntryPointAccessors.fromApplication(context.getApplicationContext(), SettingsSource.class).getTimeProvider().getCurrentTime().getDate().getTime() - timeoutMs) {
                // last location state has expired
                // clear address
                addressData.postValue(null);
            }
        }
        if (!started) {
            if (locationClient != null) {
                requestUpdates();
            }
            started = true;
            if (timer != null) {
                timer.cancel();
            }
            // CountDownTimer needs a Looper on the creating thread; start() is run on the main
            // thread, whose Looper runs the timer.
            AppUtils.prepareLooper();
            timer = new TrackerTimer(this, timeoutMs, timeoutMs);
            timer.start();
        }
    }

    public void stop() {
        if (started) {
            if (locationClient != null) {
                // Removal passes the same callback object that requestUpdates registered, which is
                // why that callback is created only once and kept.
                Task<Void> task = locationClient.removeLocationUpdates(locationCallback);
                task.addOnSuccessListener(RemoveSuccessListener.INSTANCE);
                task.addOnFailureListener(RemoveFailureListener.INSTANCE);
            }
            started = false;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public final void requestUpdates() {
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult != null) {
                        List<Location> list = locationResult.getLocations();
                        if (!list.isEmpty()) {
                            // The address is cleared before the new fix is stored, so observers
                            // never pair the new position with the old address; it stays null
                            // until AddressResolveTask finishes.
                            address = null;
                            addressData.postValue(null);
                            Iterator<Location> iterator = list.iterator();
                            Location location;
                            // Only the last non-null entry survives. If every entry is null,
                            // lastLocation keeps its earlier value while the address is still
                            // cleared.
                            while (iterator.hasNext()) {
                                location = iterator.next();
                                if (location != null) {
                                    lastLocation = new LocationState(location.getLatitude(), location.getLongitude(), location.isFromMockProvider(), new Date(location.getTime()));
                                }
                            }
                            // push new location to observers
                            locationData.postValue(lastLocation);
                            // Each batch restarts the countdown, so data is cleared only after
                            // timeoutMs with no fixes; with the manager's 600,000 ms default, that
                            // is ten minutes.
                            if (timer != null) {
                                timer.cancel();
                            }
                            AppUtils.prepareLooper();
                            timer = new TrackerTimer(LocationTracker.this, timeoutMs, timeoutMs);
                            timer.start();
                            // Geocoding blocks, so it runs on AsyncTask's background executor
                            // rather than on the main Looper that delivers this callback.
                            AsyncTask.execute(new AddressResolveTask(LocationTracker.this));
                        }
                    }
                }
            };
        }
        // Results are delivered on the main Looper, so the callback writes the tracker's fields
        // from the main thread.
        Task<Void> task = locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        task.addOnSuccessListener(RequestSuccessListener.INSTANCE);
        task.addOnFailureListener(new RequestFailureListener(this));
    }

    /**
     * Entry point looked up through EntryPointAccessors to get the current time used in start().
     */
    public interface SettingsSource {
        TimeProvider getTimeProvider();
    }
}

// Stand-in for Huawei HMS (com.huawei.hms:location / com.huawei.hmf:tasks / com.huawei.hms:base), which is not
// served at a usable version (see the survey's deps.md, section 3). Only the members the app calls;
// locations come from the platform LocationManager, which Robolectric's shadows stand for.
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = listeners.get(callback);
        if (listener == null) {
            listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            listeners.put(callback, listener);
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(),
                    request.getSmallestDisplacement(), listener, looper);
            return Task.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            return Task.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Task.forResult(null);
    }
}

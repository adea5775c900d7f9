/*
 * Drives the older location provider and keeps the shared location and address LiveData in step
 * with it. start() resets the provider's sample and flags, registers a provider-change receiver
 * once, connects the API client and arms a CountDownTimer. stop() stops updates and cancels the
 * timer. The timer clears location and address after timeout ms and rearms itself. onLocationError
 * clears them at once and may ask the manager to switch trackers. The running flag turns repeated
 * start() or stop() calls into no-ops.
 */
package app.location.tracking;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;

import app.port.TimeProvider;
import app.util.AppUtils;
import app.location.LocationTrackerCallback;
import app.location.LocationSample;

import androidx.lifecycle.MutableLiveData;

import dagger.hilt.android.EntryPointAccessors;

import timber.log.Timber;

public class LocationSourceController implements LocationTrackerCallback {
    public String address;
    public MutableLiveData<String> addressData;
    public Context context;
    public TrackerSwitchListener host;
    public long interval;
    public LocationState lastLocation;
    public MutableLiveData<LocationState> locationData;
    public float minDisplacement;
    public app.location.LocationTracker provider;
    public boolean running;
    public long timeout;
    public CountDownTimer timer;

    /**
     * fixTimeout goes only to the provider, while timeout drives the expiry check and the clearing
     * timer; the provider is built with HIGH priority and this object as its callback.
     */
    public LocationSourceController(Context context, TrackerSwitchListener host, int fixTimeout, float minDistance, long minInterval, long timeout, MutableLiveData<String> addressData, MutableLiveData<LocationState> locationData) {
        this.context = context;
        this.host = host;
        this.minDisplacement = minDistance;
        this.interval = minInterval;
        this.timeout = timeout;
        this.addressData = addressData;
        this.locationData = locationData;
        this.provider = new app.location.LocationTracker(context, this, app.location.LocationTracker.Priority.HIGH, minDistance, minInterval, fixTimeout, false);
    }

    public void start() {
        if (lastLocation != null) {
            // Expired means recorded more than timeout ms before now. With timeout 600,000, now
            // 1,000,000 and recordedAt 300,000: 300,000 < 400,000, so the address LiveData is
            // cleared, while lastLocation and the address field are kept.
            if (lastLocation.recordedAt.getTime() < EntryPointAccessors.fromApplication(context.getApplicationContext(), SettingsProvider.class).getTimeProvider().getCurrentTime().getDate().getTime() - timeout) {
                // last location state has expired
                // clear address
                addressData.postValue(null);
            }
        }
        if (!running) {
            if (provider != null) {
                // Each start begins a new LocationSample, with the last coordinates reset to 0.0.
                provider.lastFix = new LocationSample();
                provider.permissionRequested = true;
                provider.recentFix = true;
                provider.lastFix.latitude = 0.0;
                provider.lastFix.longitude = 0.0;
                // The receiverRegistered flag keeps repeated starts from registering the same
                // receiver twice.
                if (!provider.receiverRegistered) {
                    provider.context.registerReceiver(provider.receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                    provider.receiverRegistered = true;
                }
                LocationTrackerCallback listener = provider.callback;
                if (listener != null) {
                    LocationSourceController controller = (LocationSourceController) listener;
                }
                provider.apiClient.connect();
            }
            running = true;
            // Cancelling first means a restart leaves only one live timer writing to the shared
            // fields.
            if (timer != null) {
                timer.cancel();
            }
            timer = createTimer();
            timer.start();
        }
    }

    public void stop() {
        if (running) {
            if (provider != null) {
                // Failures are logged and swallowed, so running still turns false and the timer is
                // still cancelled.
                try {
                    provider.stopLocationUpdates();
                } catch (Exception ex) {
                    Timber.e(ex);
                }
            }
            running = false;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Clears both the fields and the LiveData before deciding on a switch, so observers see null
     * even when no switch happens. host must be a LocationTrackerManager or the cast throws.
     */
    public void onLocationError(app.location.LocationTracker.ErrorReason errorReason, String message) {
        lastLocation = null;
        locationData.postValue(null);
        address = null;
        addressData.postValue(null);
        LocationTrackerManager manager = (LocationTrackerManager) this.host;
        // check error type
        if (errorReason == app.location.LocationTracker.ErrorReason.RETRIEVAL && message.equalsIgnoreCase("Could not connect to Google API.")
                && "Huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            // The switch happens only for this reason and this message, compared without case, on
            // a device whose manufacturer is Huawei.
            manager.switchToTracker();
        }
    }

    /**
     * The interval equals the total, so onFinish fires once after timeout ms. prepareLooper is
     * called first because CountDownTimer uses a Handler on the creating thread.
     */
    public final CountDownTimer createTimer() {
        AppUtils.prepareLooper();
        return new CountDownTimer(timeout, timeout) {
            @Override
            public void onFinish() {
                // clear data
                lastLocation = null;
                address = null;
                locationData.postValue(null);
                addressData.postValue(null);
                // restart timer
                timer = createTimer();
                timer.start();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
    }

    /**
     * Looked up through EntryPointAccessors from the application context to read the current time
     * in start().
     */
    public interface SettingsProvider {
        TimeProvider getTimeProvider();
    }

    public interface TrackerSwitchListener {
    }
}

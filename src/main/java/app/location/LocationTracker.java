/*
 * Tracks the device position through the Google Play services fused provider and publishes each
 * fix to a LocationSourceController. When the API client connects, a settings check is requested.
 * Its callback records whether GPS is usable and calls updateLocation. That method steps through
 * settingsChecked, permissionGranted, gpsEnabled and updatesStarted, returning at the first unmet
 * condition, and then either starts fused updates or checks that a location source is still
 * available. onLocationChanged stores each fix, times the first one against the timeout and
 * forwards it. stopLocationUpdates removes updates, disconnects the client and clears most state
 * so the sequence restarts.
 */
package app.location;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import app.util.CrashLogger;
import app.location.tracking.AddressLookupTask;
import app.location.tracking.LocationSourceController;
import app.location.tracking.LocationState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * The constructor registers this object as both the connection callbacks and the failure listener
 * of the client, and it is passed to the fused API as the LocationListener.
 */
public class LocationTracker implements ActivityCompat.OnRequestPermissionsResultCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public LocationTrackerCallback callback;
    public GoogleApiClient apiClient;
    /**
     * Elapsed-realtime milliseconds when fused updates were requested; zero after a stop.
     */
    public double lastRequestElapsed = 0d;
    /**
     * Elapsed-realtime milliseconds of the first fix after a reset; zero means no fix yet, so only
     * that first fix is timed.
     */
    public double fixElapsed = 0d;
    public Context context;
    public AppCompatActivity activity;
    public LocationRequest locationRequest;
    public Handler handler;
    /**
     * While false, updateLocation does nothing but request a settings check.
     */
    public boolean settingsChecked;
    public boolean gpsEnabled;
    public boolean permissionGranted;
    public boolean updatesStarted;
    /**
     * Set when the first fix arrived within timeout; stopLocationUpdates leaves it untouched, and
     * while true it keeps updateLocation from stopping over permission or GPS problems.
     */
    public boolean recentFix;
    public boolean permissionRequested;
    /**
     * Set when the settings check says the user can fix the settings; cleared just before the
     * resolution dialog is launched.
     */
    public boolean resolutionRequired;
    /**
     * Status of the latest settings check, whose resolution intent updateLocation launches.
     */
    public Status lastStatus;

    /**
     * Raw code from Priority.value, handed unchanged to LocationRequest.setPriority.
     */
    public int priority;
    public float smallestDisplacement;
    public long interval;
    public long fastestInterval;
    /**
     * Milliseconds allowed between requesting updates and the first fix.
     */
    public int timeout;
    public GpsStatusReceiver receiver;
    public  boolean receiverRegistered;
    public Date lastLocationTime;
    public LocationSample lastFix;

    /**
     * Codes matching LocationRequest's high-accuracy, balanced, low-power and no-power priorities;
     * the constructor keeps only the code.
     */
    public enum Priority {
        HIGH(100),
        BALANCED(102),
        LOW(104),
        PASSIVE(105);

        public int value = 0;

        Priority(int value) {
            this.value = value;
        }


    }

    /**
     * Of these, this class raises GPSACCESSDENIEDSETTINGS, RETRIEVAL and LOCATIONPROVIDER, through
     * LocationSourceController.onLocationError.
     */
    public enum ErrorReason {
        EXCEEDSTIMEOUT,
        GPSACCESSDENIEDPERMISSION,
        GPSACCESSDENIEDSETTINGS,
        LOCATIONPROVIDER,
        RETRIEVAL,
        NETWORK,
        SETTINGS
    }

    /**
     * Maps the check result onto gpsEnabled and resolutionRequired, then re-enters updateLocation.
     * For example, RESOLUTION_REQUIRED leaves gpsEnabled false and resolutionRequired true, so a
     * later pass launches the status's resolution dialog once permission is granted and an
     * activity exists.
     */
    public ResultCallback<LocationSettingsResult> settingsResultCallback = result -> {
        Status s = result.getStatus();
        lastStatus = s;
        switch (s.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                gpsEnabled = true;
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                gpsEnabled = false;
                resolutionRequired = true;
                break;
            // The user cannot fix the settings here, so the controller is told at once;
            // resolutionRequired keeps its previous value.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                gpsEnabled = false;
                if (callback != null) ((LocationSourceController) callback).onLocationError(ErrorReason.GPSACCESSDENIEDSETTINGS,
                        "Change location settings unavailable.");
                break;
            default:
                gpsEnabled = false;
                resolutionRequired = false;
                break;
        }//end-switch
        // This flag must be set before updateLocation runs, or that call would just request
        // another settings check.
        settingsChecked = true;
        updateLocation();
    };//end-anonymous-inner

    public LocationTracker(Context context, LocationTrackerCallback callback, Priority priority, float smallestDisplacement, long interval, int timeout, boolean isStopGooglePlayServices) {

        this.context = context;
        this.handler = new Handler();
        // receiverListener is a field initializer, which runs before this constructor body, so it
        // is already set here.
        this.receiver = new GpsStatusReceiver(receiverListener);
        this.receiverRegistered = false;

        // Permission requests and the resolution dialog need an activity; with any other context,
        // activity stays null.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        this.callback = callback;

        this.priority = priority.value;
        this.smallestDisplacement = smallestDisplacement;
        this.interval = interval;
        this.fastestInterval = interval;
        this.timeout = timeout;

        // A new instance has no client yet, so one client is built per tracker here; it is not
        // connected by this constructor.
        if (apiClient == null) {

            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(
                    this.context);
            apiClientBuilder.addConnectionCallbacks(this);
            apiClientBuilder.addOnConnectionFailedListener(this);
            apiClientBuilder.addApi(LocationServices.API);
            apiClient = apiClientBuilder.build();
        }//end-if
    }

    // Gives the GPS status receiver access to this tracker.
    public class TrackerListener implements GpsStatusReceiver.GpsStatusListener {
        public final LocationTracker tracker = LocationTracker.this;
    }

    public GpsStatusReceiver.GpsStatusListener receiverListener = new TrackerListener();

    /**
     * Fused-provider callback for each fix: records it, times the first fix after a reset and
     * publishes it to the controller.
     */
    @Override
    public void onLocationChanged(Location location) {

        lastLocationTime = new Date();

        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // The third argument is the fix's mock-provider flag; lastLocationTime timestamps the
        // sample.
        lastFix = new LocationSample(location.getLatitude(), location.getLongitude(), location.isFromMockProvider(), lastLocationTime);

        // For example, with updates requested at 10,000 ms and a timeout of 5,000, a first fix at
        // 16,000 gives a gap of 6,000, so recentFix turns false and updates stop. A first fix at
        // 14,000 sets recentFix to true.
        if (this.fixElapsed == 0) {
            this.fixElapsed = Double.valueOf(SystemClock.elapsedRealtime());
            if ((this.fixElapsed) - (this.lastRequestElapsed) > this.timeout) {
                recentFix = false;
                // Stopping resets fixElapsed, yet this fix is still forwarded below.
                stopLocationUpdates();
            } else {
                recentFix = true;
            }//end-if
        }//end-if

        // Hand the new fix to the controller, restart its timeout and look up the address.
        if (callback != null) {
            LocationSourceController controller = (LocationSourceController) callback;
            LocationSample sample = lastFix;
            if (sample != null) {
                // The old address belongs to the old position, so it is cleared and null is posted
                // before the new position is published.
                controller.address = null;
                controller.addressData.postValue(null);
                controller.lastLocation = new LocationState(sample.latitude, sample.longitude, sample.verified, sample.recordedAt);
                controller.locationData.postValue(controller.lastLocation);
                // The countdown restarts on every fix; the old timer is cancelled first so it does
                // not keep running next to the new one.
                CountDownTimer timer = controller.timer;
                if (timer != null) {
                    timer.cancel();
                }//end-if
                controller.timer = controller.createTimer();
                controller.timer.start();
                // The address lookup runs on AsyncTask's background executor, off the calling
                // thread.
                AsyncTask.execute(new AddressLookupTask(controller));
            }//end-if
        }//end-if

    }//end-public-void

    /**
     * Only builds the request and asks the settings API to check it; fused updates themselves
     * start in updateLocation after the settings callback.
     */
    public final void requestLocationUpdates() {


        locationRequest = new LocationRequest();
        locationRequest.setPriority(this.priority);
        locationRequest.setSmallestDisplacement(this.smallestDisplacement);
        locationRequest.setInterval(this.interval);
        locationRequest.setFastestInterval(this.fastestInterval);

        List<LocationRequest> requests = new ArrayList<>();
        if (locationRequest != null)
            requests.add(locationRequest);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
        PendingResult<LocationSettingsResult> async = LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);
        // The result arrives asynchronously in settingsResultCallback.
        async.setResultCallback(settingsResultCallback);
    }//end-public-void

    /**
     * Any exception, such as one from a null client, counts as not connected.
     */
    public final boolean isGoogleConnected() {
        try {
            return apiClient.isConnected();
        } catch (Exception ex) {
            return false;
        }//end-try
    }//end-public-boolean


    /**
     * Tears down the receiver and fused updates and resets the flags, so the next updateLocation
     * begins with a settings check again.
     */
    public void stopLocationUpdates() {

        if (receiverRegistered) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ex) {
                Timber.d(ex);
            }//end-try
            receiverRegistered = false;
        }//end-if

        try {

            // Updates are removed before disconnecting, since fused API calls need a connected
            // client.
            if (isGoogleConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        apiClient, this);
                apiClient.disconnect();
            }//end-if
        } catch (IllegalStateException ex) {
            Timber.d(ex);
        }//end-try

        settingsChecked = false;
        gpsEnabled = false;
        permissionGranted = false;
        updatesStarted = false;
        resolutionRequired = false;
        permissionRequested = false;
        lastRequestElapsed = 0;
        fixElapsed = 0;
        handler.removeCallbacks(null);
    }

    public final void updateLocation() {
        if (!settingsChecked) {
            requestLocationUpdates();
            return;
        }//end-if

        if (callback != null) {
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        }//end-if

        // Below API 23, permissions are granted at install, so no runtime check is needed.
        permissionGranted = (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED);
        if (!permissionGranted) {
            if (permissionRequested) {
                if (!permissionGranted) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this.activity,
                            "android.permission.ACCESS_FINE_LOCATION");
                    if (Build.VERSION.SDK_INT >= 23) {
                        permissionRequested = false;
                        // onRequestPermissionsResult matches the request code 9001.
                        ActivityCompat.requestPermissions(this.activity, new String[]{
                                        "android.permission.ACCESS_FINE_LOCATION"},
                                9001);
                    }//end-if
                }//endif-requested
            } else {

                // Without permission and with no request pending, tracking stops unless the first
                // fix came in time.
                if (!recentFix) {
                    stopLocationUpdates();
                }//end-if
            }//end-else-if-requested
            return;
        }//end-if

        if (!this.gpsEnabled) {
            // The dialog is launched only if the last status itself asked for a resolution and an
            // activity is available.
            if (this.resolutionRequired) {
                if (lastStatus != null && lastStatus.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {

                    if (lastStatus != null && activity != null && !gpsEnabled) {
                        try {
                            this.resolutionRequired = false;
                            if (lastStatus.getResolution() != null) {
                                // The activity receives the outcome under request code 9002.
                                activity.startIntentSenderForResult(lastStatus.getResolution()
                                        .getIntentSender(), 9002, null, 0, 0, 0);
                            }//end-if
                        } catch (IntentSender.SendIntentException intentSenderException) {
                            // If sending fails, resolutionRequired is now false, so the repeated
                            // call takes the branch below and stops unless a recent fix exists,
                            // instead of retrying the dialog.
                            if (callback != null) ((LocationSourceController) callback).onLocationError(ErrorReason.GPSACCESSDENIEDSETTINGS,
                                    intentSenderException.getMessage());
                            resolutionRequired = false;
                            updateLocation();
                        }//end-try
                    }//end-if
                }//end-if
            } else {

                if (!recentFix) {
                    stopLocationUpdates();
                }//end-if
            }//end-else-if
            return;
        }//end-if

        if (callback != null) {
            String.format("updateLocation LocationRequest:%s\napp permission:%s\napp settings:%s\nGoogleConnected:%s\n",
                    this.settingsChecked, this.permissionGranted, this.gpsEnabled, this.isGoogleConnected());
        }//end-if
        // Once updates run, each call only checks availability: fused availability first, then the
        // platform providers.
        if (updatesStarted) {
            boolean locationAvailable = false;

            if (isGoogleConnected() && permissionGranted) {

                try {


                    LocationAvailability availability = LocationServices.FusedLocationApi.getLocationAvailability(apiClient);

                    if (availability != null && availability.isLocationAvailable()) {
                        locationAvailable = true;
                    } else {
                        locationAvailable = false;
                    }//end-if
                } catch (SecurityException securityException) {

                    if (callback != null) ((LocationSourceController) callback).onLocationError(ErrorReason.RETRIEVAL,
                            securityException.getMessage());
                }//end-try
            }//end-if

            // An error is raised only when fused location is unavailable and both GPS and network
            // providers are off; either one being on is enough.
            if (!locationAvailable) {

                LocationManager manager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                boolean enabledGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean enabledNetwork = manager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!enabledGPS && !enabledNetwork) {

                    if (callback != null) ((LocationSourceController) callback).onLocationError(ErrorReason.LOCATIONPROVIDER,
                            "No available network provider.");
                }//end-if
            }//end-if
        } else {

            // If the client is not connected, updatesStarted stays false, so a later call retries
            // the request.
            if (settingsChecked && permissionGranted
                    && gpsEnabled && isGoogleConnected()) {

                try {

                    updatesStarted = true;
                    // Start point for the timeout check in onLocationChanged.
                    lastRequestElapsed = SystemClock.elapsedRealtime();
                    try {
                        // An IllegalStateException here is logged, but updatesStarted stays true,
                        // so later calls take the availability branch instead of requesting again.
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                    } catch (IllegalStateException ex) {
                        Timber.d(ex);
                        CrashLogger.INSTANCE.logException(ex);
                    }
                    handler.postDelayed(null, timeout);

                } catch (SecurityException securityException) {
                    // A SecurityException from the request clears updatesStarted so a later call
                    // can retry.
                    updatesStarted = false;
                }//end-try
            }//end-if
        }//end-if
    }//end-updateLocation

    /**
     * Each connection starts a fresh settings check, whose callback drives updateLocation.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        requestLocationUpdates();
    }


    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * A failed connection is reported as a retrieval error and the last fix is dropped.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        if (callback != null)
            ((LocationSourceController) callback).onLocationError(ErrorReason.RETRIEVAL, "Could not connect to Google API.");


        this.lastFix = null;
    }

    /**
     * Only code 9001 with a non-empty result updates the flags; an empty array, as on a cancelled
     * request, changes nothing. updateLocation then runs for every code and recomputes
     * permissionGranted from checkSelfPermission anyway.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 9001) {
            if (grantResults.length > 0) {
                permissionGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                permissionRequested = false;
            }//end-if
        }//end-if

        updateLocation();
    }//end-onRequestPermissionResult

}//end-class

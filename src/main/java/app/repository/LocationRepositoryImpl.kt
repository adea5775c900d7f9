/*
 * Exposes device location updates from the Huawei fused location client as a cold Flow. Each
 * collection registers a callback that pushes locations into a channel and removes it when
 * collection ends. Each location is reverse-geocoded through AppUtils using the shared Geocoder
 * and time provider. Errors are logged rather than rethrown.
 */
package app.repository

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import app.util.helpers.AppUtils
import app.port.LocationFlowProvider as LocationRepository
import app.port.TimeProvider
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber

class HuaweiLocationRepositoryImpl(
    context: Context,
    private val timeProvider: TimeProvider
) : LocationRepository {

    /**
     * One client is shared by every collection of locationFlow.
     */
    private val locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val geocoder = Geocoder(context)

    /**
     * Lint is suppressed, so the caller must hold location permission before collecting.
     */
    @SuppressLint("MissingPermission")
    override fun locationFlow() =
        channelFlow {
            // trySend does not suspend and drops a location if the channel cannot accept it.
            val callback = LocationCallbackAdapter { trySend(it) }
            // Requests updates every 10 s, at most every 5 s, after 1 m of movement, at high
            // accuracy. Callbacks run on the main looper.
            locationClient.requestLocationUpdates(
                LocationRequest.create().apply {
                    interval = 10000L
                    fastestInterval = 5000L
                    smallestDisplacement = 1f
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                },
                callback,
                Looper.getMainLooper()
            )
            // Cancelling the collector unregisters the callback.
            awaitClose { locationClient.removeLocationUpdates(callback) }
        }
        .map { location ->
            location?.run {
                // A null location passes through as null without geocoding.
                AppUtils.reverseGeocodeLocation(location, geocoder, timeProvider)
            }
        }
        .catch { Timber.d(it) }

    private class LocationCallbackAdapter(
        private val callback: (Location?) -> Unit
    ) : LocationCallback() {

        /**
         * A null result is forwarded as a null location.
         */
        override fun onLocationResult(result: LocationResult?) = callback(result?.lastLocation)
    }
}

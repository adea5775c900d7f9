/*
 * Streams device location fixes as a Flow of app locations. locationFlow wraps fused location
 * updates in a callbackFlow: each result's last fix passes through LocationCallbackAdapter and
 * LocationOfferFunction into the flow's channel, and updates are removed once collection stops.
 * Each fix is mapped through AppUtils.reverseGeocodeLocation with the shared Geocoder and
 * TimeProvider, and a null fix stays null. getAddress is a separate lookup run on the IO
 * dispatcher.
 */
package app.repository

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import app.port.LocationFlowProvider
import app.port.TimeProvider
import app.attendance.model.Location as Location2
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.util.helpers.AppUtils
import util.logging.logError
import java.io.IOException

class GoogleLocationRepositoryImpl(context: Context, private val timeProvider: TimeProvider) :
    LocationFlowProvider {

    private val fusedLocationClient: FusedLocationProviderClient = FusedLocationProviderClient(context)
    private val geocoder: Geocoder = Geocoder(context)

    class LocationCallbackAdapter(private val callback: (Location?) -> Unit): LocationCallback() {
        // A null result or an empty batch sends null downstream; of several fixes in one result
        // only the newest is passed on.
        override fun onLocationResult(result: LocationResult?) = callback(result?.locations?.lastOrNull())
    }

    @SuppressLint("MissingPermission")
    override fun locationFlow(): Flow<Location2?> {
        val locationFlow = callbackFlow<Location?> {
            val callback: LocationCallback = LocationCallbackAdapter(LocationOfferFunction(this))
            val locationRequest = locationRequest()
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                callback,
                Looper.getMainLooper()
            )
            // Suspends until the collector cancels, then unregisters the callback so updates stop.
            awaitClose { fusedLocationClient.removeLocationUpdates(callback) }
        }

        val addressFlow: Flow<Location2?> = locationFlow.map { location ->
            location?.let {
                AppUtils.reverseGeocodeLocation(it, geocoder, timeProvider)
            }
        }

        // An exception is logged and the flow then completes instead of failing the collector.
        return addressFlow.catch {
            logError(it)
        }
    }

    /**
     * High accuracy, with updates about every 10 000 ms but no faster than every 5 000 ms, and
     * only after at least 1 m of movement.
     */
    private fun locationRequest() =
        LocationRequest()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(10_000)
            .setFastestInterval(5_000)
            .setSmallestDisplacement(1f)
}

// First address line for the coordinates, or null when none is found or the lookup fails
suspend fun getAddress(geocoder: Geocoder, latitude: Double, longitude: Double): String? =
    withContext(Dispatchers.IO) {
        try {
            geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null
        }
    }

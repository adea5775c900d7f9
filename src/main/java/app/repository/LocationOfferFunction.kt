/*
 * Hands each location fix to a channel through trySend, which never suspends the caller.
 */
package app.repository

import android.location.Location
import kotlinx.coroutines.channels.SendChannel

class LocationOfferFunction(private val channel: SendChannel<Location?>)
    : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        channel.trySend(location)
    }
}

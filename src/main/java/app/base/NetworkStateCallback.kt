/*
 * Mirrors network events into NetworkState.connected: true when a network becomes available, false
 * when one is lost or none is found.
 */
package app.base

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetworkState.connected = true
    }

    override fun onLost(network: Network) {
        NetworkState.connected = false
    }

    override fun onUnavailable() {
        NetworkState.connected = false
    }
}

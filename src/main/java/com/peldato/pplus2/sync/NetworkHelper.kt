package com.peldato.pplus2.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * The connection a sync runs on, as InventorySyncJob asks for it: networkInfo() is the active
 * network, its connectionType() the ConnectivityManager type (0 = TYPE_MOBILE).
 */
class NetworkHelper(private val context: Context) {

    fun networkInfo(): Connection {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return Connection(manager.activeNetworkInfo)
    }

    class Connection(private val info: NetworkInfo?) {
        // -1 when there is no active network
        fun connectionType(): Int = info?.type ?: -1
    }
}

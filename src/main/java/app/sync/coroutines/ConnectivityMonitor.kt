package app.sync.coroutines

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.attendance.model.Result
import timber.log.Timber

/**
 * Watches the network connection while the screen runs (start/stop) and hands each change to onChange as
 * Result.Success(connected). The state at start is not reported, only the changes after it.
 */
class ConnectivityMonitor(private val onChange: (Result<Boolean>) -> Unit) {

    private var receiver: BroadcastReceiver? = null

    fun start(context: Context) {
        if (receiver != null) return
        val changes = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (isInitialStickyBroadcast) return
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                onChange(Result.Success(manager?.activeNetworkInfo?.isConnected == true))
            }
        }
        receiver = changes
        context.registerReceiver(changes, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun stop(context: Context) {
        val changes = receiver ?: return
        receiver = null
        try {
            context.unregisterReceiver(changes)
        } catch (e: IllegalArgumentException) {
            Timber.d(e)
        }
    }
}

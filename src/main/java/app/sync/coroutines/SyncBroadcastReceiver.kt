package app.sync.coroutines

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the local broadcast the inventory update sends when it finishes
 * ("SyncService.broadcast_inventory_update_complete") and hands its outcome to onUpdate.
 */
class SyncBroadcastReceiver(private val onUpdate: (Boolean) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        onUpdate(intent.getBooleanExtra(EXTRA_SUCCESS, true))
    }

    companion object {
        const val ACTION_INVENTORY_UPDATE_COMPLETE = "SyncService.broadcast_inventory_update_complete"
        const val EXTRA_SUCCESS = "success"
    }
}

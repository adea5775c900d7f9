package com.peldato.pplus2.sync

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.preferences.PreferenceStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sync.coroutines.InventoryUpdateServiceBase
import app.sync.coroutines.SyncBroadcastReceiver
import app.sync.coroutines.SyncNotifier
import app.sync.coroutines.doUpdate
import com.peldato.data.cache.PplusDb
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Background update of the local inventory data (near-expiry transactions whose post range has passed), shown in
 * the sync notification while it runs. Only one update runs at a time.
 */
class InventoryUpdateService : InventoryUpdateServiceBase() {

    lateinit var db: PplusDb
    lateinit var invDb: InventoryModuleDatabase
    lateinit var prefs: PreferenceStore

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var notifier: SyncNotifier

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        notifier = SyncNotifier(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (running) return START_NOT_STICKY
        running = true
        startForeground(NOTIFICATION_ID, notifier.buildSyncOngoingNotification(null).build())
        scope.launch {
            try {
                doUpdate()
            } catch (e: Exception) {
                Timber.e(e)
                finishUpdate(this@InventoryUpdateService)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        running = false
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 4103

        @Volatile
        private var running = false

        @JvmStatic
        fun isRunning(): Boolean = running

        @JvmStatic
        fun start(context: Context) {
            if (running) return
            val intent = Intent(context, InventoryUpdateService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /** Shows the message in the update's notification. */
        @JvmStatic
        fun postStatus(service: InventoryUpdateService, message: String?) {
            service.notifier.showNotification(NOTIFICATION_ID, service.notifier.buildSyncOngoingNotification(message).build())
        }

        /** Ends the update: tells the main screen, removes the notification and stops the service. */
        @JvmStatic
        fun finishUpdate(service: InventoryUpdateService) {
            running = false
            LocalBroadcastManager.getInstance(service).sendBroadcast(
                Intent(SyncBroadcastReceiver.ACTION_INVENTORY_UPDATE_COMPLETE).putExtra(SyncBroadcastReceiver.EXTRA_SUCCESS, true)
            )
            service.stopForeground(true)
            service.stopSelf()
        }
    }
}

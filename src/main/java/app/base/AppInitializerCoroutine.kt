/*
 * Runs the app's startup wiring when invoked. It resets the debug flag and installs the crash
 * screen configuration. It turns on crash and analytics collection and tags crash reports with a
 * persisted instance ID plus user and schema names from preferences. It then starts the time sync,
 * the sponsored-data SDK and a cellular network watcher that feeds NetworkState through
 * NetworkStateCallback. On Android O and later it registers the app's notification channels. Its
 * state lives in the AppInitializer's preference store and in the libraries' own singletons;
 * nothing is returned.
 */
package app.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import app.time.sync.JelyTime
import app.util.SponsoredAccessManager
import com.lordatra.smi.SmiSdk
import com.peldato.pplus2.common.activity.CrashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID

internal class AppInitializerCoroutine(
    private val initializer: AppInitializer
) {
    suspend operator fun invoke() {
        // Written on every run, so an earlier true value is reset to false at each startup.
        initializer.preferences.put("DEBUG_ENABLED", false)

        // Copy the current crash handler config, then override the crash screen settings
        val currentConfig = CustomActivityOnCrash.getConfig()
        val config = CaocConfig()
        config.backgroundMode = currentConfig.backgroundMode
        config.isEnabled = currentConfig.isEnabled
        config.isShowErrorDetails = currentConfig.isShowErrorDetails
        config.isShowRestartButton = currentConfig.isShowRestartButton
        config.isLogErrorOnRestart = currentConfig.isLogErrorOnRestart
        config.isTrackActivities = currentConfig.isTrackActivities
        config.minTimeBetweenCrashesMs = currentConfig.minTimeBetweenCrashesMs
        config.errorDrawable = currentConfig.errorDrawable
        config.errorActivityClass = currentConfig.errorActivityClass
        config.restartActivityClass = currentConfig.restartActivityClass
        config.eventListener = currentConfig.eventListener
        // From here on, values replace the copied ones; only errorDrawable, restartActivityClass
        // and eventListener, which are not set again below, keep what the running config had.
        config.errorActivityClass = CrashActivity::class.java
        config.backgroundMode = 0
        config.isEnabled = true
        config.isTrackActivities = true
        config.isShowErrorDetails = false
        config.isShowRestartButton = true
        config.isLogErrorOnRestart = false
        // If a second crash follows the previous one within 2000 ms, the library treats it as a
        // crash loop and does not launch the error activity again.
        config.minTimeBetweenCrashesMs = 2000

        // Until this call the crash handler keeps using the old config, so the fields above have
        // no effect while being set.
        CustomActivityOnCrash.setConfig(config)
        // Collection is switched on at every startup, whatever was set before.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Generated only when missing or empty, so the ID stays the same across launches and a
        // first run already reports the new value.
        if (initializer.preferences.getStringOrNull("INSTANCE_ID").isNullOrEmpty()) {
            initializer.preferences.put("INSTANCE_ID", UUID.randomUUID().toString())
        }
        // Read back after the optional write, so the same lookup serves both a freshly generated
        // ID and one stored by an earlier launch.
        val instance_id = initializer.preferences.getString("INSTANCE_ID", "")
        FirebaseCrashlytics.getInstance().setUserId(instance_id)
        // Missing preferences are sent as empty strings; the Crashlytics key names differ from the
        // preference keys, e.g. CLIENT NAME is filled from SCHEMA_NAME.
        FirebaseCrashlytics.getInstance().setCustomKey("USERNAME", initializer.preferences.getString("USERNAME", ""))
        FirebaseCrashlytics.getInstance().setCustomKey("CLIENT NAME", initializer.preferences.getString("SCHEMA_NAME", ""))

        // The time helper is initialised with the application context before its singleton is
        // fetched and a sync is started on it.
        JelyTime.init(initializer.appContext)
        JelyTime.getInstance().sync(null)

        FirebaseAnalytics.getInstance(initializer.appContext).setAnalyticsCollectionEnabled(true)

        SmiSdk.initSponsoredData("YOUR_SMI_API_KEY", initializer.appContext, "contact@company.example", -1, false)
        // The sponsored-access manager singleton is registered so it is told about later state
        // changes from the SDK initialised on the line above.
        SmiSdk.addSdStateChangeListener(SponsoredAccessManager.getInstance(initializer.appContext))

        val manager = ContextCompat.getSystemService(initializer.appContext, ConnectivityManager::class.java)
        // If the connectivity service is missing, no callback is registered and
        // NetworkState.connected keeps its current value, false in a fresh process.
        if (manager != null) {
            // Matches only cellular networks, so Wi-Fi connections never reach
            // NetworkStateCallback through this registration.
            val networkRequest = NetworkRequest.Builder().addTransportType(TRANSPORT_CELLULAR).build()
            // The callback object is not kept, so this registration is never undone here; it
            // updates NetworkState.connected as cellular networks appear and go.
            manager.registerNetworkCallback(networkRequest, NetworkStateCallback())
        }

        // Notification channels exist only from Android O (API 26) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get instance of the NotificationManager service
            var notificationManager = initializer.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            // Create channel to show notifications.
            val notificationChannelSyncOngoingId = "notificationChannelSyncOngoing"

            // Channel IDs are the keys that posting code must use; names and descriptions are what
            // users see in the system notification settings.
            val mChannel = NotificationChannel(
                    notificationChannelSyncOngoingId,
                    "Sync ongoing",
                    NotificationManager.IMPORTANCE_LOW)
            // Configure the notification channel.
            mChannel.description = "Show notifications while device is syncing data"

            val notificationChannelSyncCompleteId = "notificationChannelSyncComplete"
            // High importance lets the completion notice make a sound and show as heads-up, unlike
            // the low-importance ongoing channel above.
            val syncCompleteChannel = NotificationChannel(
                    notificationChannelSyncCompleteId,
                    "Sync completed",
                    NotificationManager.IMPORTANCE_HIGH)
            syncCompleteChannel.description = "Show notifications after syncing has completed"
            syncCompleteChannel.enableVibration(true)



            // Create channel for Approved by Manager notification
            val notificationChannelApprovedId = "notificationChannelFirebase"
            val notificationChannelApproved = NotificationChannel(
                    notificationChannelApprovedId,
                    "Approval notification",
                    NotificationManager.IMPORTANCE_HIGH)
            notificationChannelApproved.description = "New Approval notification"
            notificationChannelApproved.enableVibration(true)

            // Create channel for Alarm notification
            val notificationChannelAlarmId = "notificationChannelAlarm"
            val notificationChannelAlarm = NotificationChannel(
                    notificationChannelAlarmId,
                    "Alarm notification",
                    NotificationManager.IMPORTANCE_HIGH)
            notificationChannelAlarm.description = "New Approval notification"
            notificationChannelAlarm.enableVibration(true)

            // Create channel to show notifications on inventory update.
            val notificationChannelInventoryUpdateOngoingId = "notificationChannelInventoryUpdateOngoing"
            // Holds an ID, not a channel; it is passed to the completion channel built below.
            val notificationChannelInventoryUpdateComplete = "notificationChannelInventoryUpdateComplete"

            val mChannelInventoryUpdate = NotificationChannel(
                    notificationChannelInventoryUpdateOngoingId,
                    "Updating inventory data",
                    NotificationManager.IMPORTANCE_LOW)
            mChannelInventoryUpdate.description = "Show notifications while device is update inventory data"

            val mChannelInventoryUpdateDone = NotificationChannel(
                    notificationChannelInventoryUpdateComplete,
                    "Finished updating inventory data",
                    NotificationManager.IMPORTANCE_HIGH)
            mChannelInventoryUpdateDone.description = "Show notifications after inventory data upadate has completed"
            mChannelInventoryUpdateDone.enableVibration(true)

            // Register channels with system.
            if (notificationManager != null) {
                // Re-creating a channel with an existing ID on later launches keeps it and only
                // updates name and description, so changes to importance or vibration here do not
                // reach devices where the channel already exists.
                notificationManager.createNotificationChannel(mChannel)
                notificationManager.createNotificationChannel(syncCompleteChannel)
                notificationManager.createNotificationChannel(notificationChannelApproved)
                notificationManager.createNotificationChannel(notificationChannelAlarm)

                //Inventory update ongoing
                notificationManager.createNotificationChannel(mChannelInventoryUpdate)
                notificationManager.createNotificationChannel(mChannelInventoryUpdateDone)
            }
            // Service Inventory sync started
            val channelId = "notificationChannelInventorySyncOngoing"
            // The user-visible name of the channel.
            val name = "Inventory sync ongoing"
            // The user-visible description of the channel.
            val description = "Show notifications while device is syncing data"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mIntentChannel = NotificationChannel(channelId, name, importance)
            mIntentChannel.description = description


            // Service Inventory sync done
            val channelSyncDoneId = "notificationChannelInventorySyncDone"
            // The user-visible name of the channel.
            val nameSyncDone = "Inventory sync done"
            // The user-visible description of the channel.
            val descriptionSyncDone = "Show notifications Syncing data is finished"
            val importanceSyncDone = NotificationManager.IMPORTANCE_HIGH
            val mNotificationChannelSyncDone = NotificationChannel(channelSyncDoneId, nameSyncDone, importanceSyncDone)
            mNotificationChannelSyncDone.description = descriptionSyncDone


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val context = initializer.appContext
                // A fresh lookup shadows the outer notificationManager; if it returns null, the
                // two inventory sync channels are silently skipped.
                val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)

                notificationManager?.createNotificationChannel(mIntentChannel)
                notificationManager?.createNotificationChannel(mNotificationChannelSyncDone)
            }
        }
    }
}

package com.peldato.pplus2.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.attendance.dao.AttachmentDaoImpl
import app.data.dao.AttachmentDao
import app.inventory.entry.InventoryAttachment
import app.data.ui.OsaCycleRef
import app.sync.coroutines.InventoryBucketLookup
import app.attendance.entry.AttendanceFile
import app.attendance.entry.SyncTableVersion
import app.attendance.usecase.ChangePasswordRequiredUseCase
import app.result.Outcome
import app.sync.coroutines.AttachmentBucketLookup
import app.sync.coroutines.SendAttachmentPostCheck
import app.util.AttachmentFolderResolver
import app.util.UploadFileJob
import com.amazonaws.services.s3.model.ObjectMetadata
import java.io.File
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.result.ValueResult
import app.sync.api.SyncApi
import app.sync.coroutines.SyncNotifier
import app.sync.coroutines.SyncServiceBase
import app.sync.coroutines.doSync
import app.sync.services.ApiProvider
import app.sync.upload.ChangePasswordSync
import app.sync.upload.PrivacyPolicyTask
import app.util.AmplifyUtil
import app.util.request.RequestParamProvider
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import com.peldato.pplus2.login.activity.LoginActivity
import com.peldato.pplus2.sync.dto.ChangePasswordBody
import com.peldato.pplus2.sync.dto.PrivacyPolicyBody
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * Background two-way sync, started from the menu, from push notifications and by the sponsored-data SDK
 * (startSync). Runs doSync once per start: downloads the tables the server reports newer, uploads the new rows,
 * then forms, inventory and attachments, showing its progress in a notification. Only one sync runs at a time.
 */
class SyncServiceV2 : SyncServiceBase() {

    lateinit var db: PplusDb
    lateinit var prefs: PreferenceStore
    lateinit var invDb: InventoryModuleDatabase
    lateinit var timeProvider: TimeProvider
    lateinit var requestParamProvider: RequestParamProvider
    lateinit var isChangePasswordRequiredUseCase: ChangePasswordRequiredUseCase

    /** Id token of the running sync; null until fetchAuthToken ran. */
    var authToken: String? = null

    var progressCount = 0
    var progressTotal = 0
    private var totalSteps = 0
    private var transactionsOnly = false

    // doSync runs off the main thread (it prepares a Looper for its thread and switches to Main only for the forms step)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var notifier: SyncNotifier

    val apiService: SyncApi
        get() = ApiProvider.getInstance(this).getSyncApi()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        notifier = SyncNotifier(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(NotificationChannel(CHANNEL_ONGOING, getString(R.string.syncing_data), NotificationManager.IMPORTANCE_LOW))
            manager?.createNotificationChannel(NotificationChannel(CHANNEL_COMPLETE, getString(R.string.finished_syncing), NotificationManager.IMPORTANCE_HIGH))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (running) {
            return START_NOT_STICKY
        }
        running = true
        transactionsOnly = intent?.getBooleanExtra(EXTRA_TRANSACTIONS_ONLY, false) ?: false
        startForeground(NOTIFICATION_ID, notifier.buildSyncOngoingNotification(null).build())
        scope.launch {
            try {
                doSync()
            } catch (e: Exception) {
                Timber.e(e)
                reportSyncFailure(e.message ?: "sync")
            } finally {
                running = false
                LocalBroadcastManager.getInstance(this@SyncServiceV2).sendBroadcast(Intent(ACTION_SYNC_FINISHED))
                stopForeground(true)
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        running = false
        super.onDestroy()
    }

    /** The sponsored-access mode sent with every request (USE_SPONSORED_ACCESS). */
    fun sponsoredAccess(): Int = prefs.getInt("USE_SPONSORED_ACCESS", 0)

    /**
     * The id token, or ERROR_NOT_AUTHORIZED when the stored credentials are refused and ERROR_SIGN_IN_FAILED when
     * signing in failed otherwise.
     */
    suspend fun fetchAuthToken(): String? = suspendCancellableCoroutine { cont ->
        AmplifyUtil.fetchIdToken(this) { result: ValueResult<String> ->
            val token = if (result.success) result.value else when (result.error) {
                is NotAuthorizedException -> "ERROR_NOT_AUTHORIZED"
                else -> "ERROR_SIGN_IN_FAILED"
            }
            if (cont.isActive) cont.resume(token)
        }
    }

    fun isFeatureEnabled(moduleCode: String): Boolean {
        val cursor = db.query("SELECT can_view FROM app_user_matrix WHERE module_code = ?", arrayOf(moduleCode))
        cursor.use {
            return it.moveToFirst() && it.getInt(0) == 1
        }
    }

    fun shouldSyncMasterData(): Boolean = !transactionsOnly

    // The connection this sync runs on (InventorySyncJob reads its type)
    fun networkHelper(): NetworkHelper = NetworkHelper(this)

    /**
     * Saves the server version of a table once it is downloaded (or has nothing to download), so the next sync
     * asks only for newer rows.
     */
    fun cleanupVersion(version: SyncTableVersion, nothingToSync: Boolean) {
        Timber.d("version %s %d%s", version.tableName, version.version, if (nothingToSync) " (nothing to sync)" else "")
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO app_data_version (table_id, table_name, version) VALUES (?, ?, ?)",
            arrayOf<Any>(version.tableId, version.tableName, version.version)
        )
    }

    fun setTotalSteps(steps: Int) {
        totalSteps = steps
        progressCount = 0
        progressTotal = steps
    }

    fun notifySyncStarted() {
        showSyncStatus(null)
    }

    /** Shows the progress notification with the message (the default title when null). */
    fun showSyncStatus(message: String?) {
        val notification = if (progressTotal > 0) {
            notifier.buildProgressNotification(progressCount, progressTotal, message)
        } else {
            notifier.buildSyncOngoingNotification(message)
        }
        notifier.showNotification(NOTIFICATION_ID, notification.build())
    }

    fun notifyNoConnection() {
        notifier.showNotification(RESULT_NOTIFICATION_ID, notifier.buildConnectionErrorNotification().build())
    }

    fun reportSyncFailure(message: String) {
        Timber.d("sync failed: %s", message)
        if (message == "noActiveModule") {
            // The user's matrix grants no module: the open screen shows the no-active-module dialog.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SyncService.broadcast_no_active_module"))
        }
        notifier.showNotification(RESULT_NOTIFICATION_ID, notifier.buildSyncErrorNotification(message).build())
    }

    /** A refused device or user (HTTP 531-533): back to the login screen with the reason. */
    fun reportParamError(param: String) {
        startActivity(LoginActivity.createIntentWithExtra(this, param))
    }

    fun onTokenInvalid() {
        Timber.d("sync stopped: the sign-in token is not valid")
    }

    suspend fun onSyncSuccess() {
        // The app version (code 72) of the last full sync: offline login (LoginActivity) and the password-expiry check
        // (PreferenceSyncVersionStore) read it; InventorySyncJob records its own step the same way.
        prefs.put("PREVIOUS_APP_SYNC_VERSION_CODE", 72)
        // The syncs done are counted from app_sync_date (PreferenceDao.count, the sync_count of the next versions call).
        db.openHelper.writableDatabase.execSQL("INSERT INTO app_sync_date (sync_date) VALUES (?)",
            arrayOf<Any>(timeProvider.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")))
        if (prefs.getInt("PRIVACY_POLICY_ACCEPTED", 0) != 1) {
            // The open screen asks for the privacy policy until the user accepts it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SyncService.broadcast_privacy_policy_required"))
        }
        if (isChangePasswordRequiredUseCase.isChangePasswordRequired()) {
            // The open screen asks the user to change the expired password (SystemStateActivity.showPasswordExpiredDialog).
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_PASSWORD_EXPIRED))
        }
        // The inventory update runs on the data just synced and reports back to the main screen.
        InventoryUpdateService.start(this)
        val unread = db.query("SELECT count(*) FROM txn_message WHERE is_read = 0", arrayOf()).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }
        notifier.showNotification(RESULT_NOTIFICATION_ID, notifier.buildUnreadMessagesNotification(unread).build())
    }

    /** Uploads the last password-change date that is not on the server yet. */
    suspend fun postLastPasswordChangeDate(): Boolean {
        val date = db.query("SELECT change_date FROM txn_last_change_password WHERE new_entry = 1", arrayOf()).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: return true
        return ChangePasswordSync(this, db, authToken ?: "", sponsoredAccess(), ChangePasswordBody(date)).execute().success
    }

    /** Uploads the privacy-policy acceptance that could not be sent when the user accepted it. */
    suspend fun postPrivacyPolicyAcceptance(): Boolean {
        val date = prefs.getStringOrNull("PRIVACY_POLICY_ACCEPTED_DATE") ?: return true
        return PrivacyPolicyTask(this, db, prefs, authToken ?: "", sponsoredAccess(), PrivacyPolicyBody(date)).execute().success
    }

    /**
     * Uploads the files of the attachments still to send (photos, files, signatures) to their buckets; a file that
     * fails stops the sync so that its row is not posted without it.
     */
    suspend fun runPostInventorySync(): Boolean {
        if (authToken == null) return false
        for (attachment in pendingAttachments()) {
            val bucket = AttachmentBucketLookup(this, attachment) ?: continue
            if (!upload(bucket, attachment.filename)) return false
        }
        // The receipts of the sell-out transactions (inventory database): once uploaded, the header is marked so
        // (image_status 3).
        val inventoryAttachments = invDb.getSelloutAttachmentDao() as AttachmentDao
        for (receipt in AttachmentDao.queryPendingUploads(inventoryAttachments) as List<OsaCycleRef>) {
            val bucket = InventoryBucketLookup(InventoryAttachment(receipt.description)) ?: continue
            if (!upload(bucket, receipt.code)) return false
            AttachmentDao.deleteRow(inventoryAttachments, receipt)
        }
        return true
    }

    /** Uploads the file of this name from the bucket's folder to the bucket; a failure is reported. */
    private suspend fun upload(bucket: String, filename: String?): Boolean {
        val file = File(filesDir, AttachmentFolderResolver().folderForBucket(bucket) + "/" + filename)
        val outcome = suspendCancellableCoroutine<Outcome> { cont ->
            scope.launch(Dispatchers.IO) {
                UploadFileJob(cont, this@SyncServiceV2, bucket, file, authToken!!, ObjectMetadata()).run()
            }
        }
        if (!outcome.success) reportSyncFailure("Upload " + filename)
        return outcome.success
    }

    /** Posts the attachment rows whose files are uploaded, one at a time. */
    suspend fun runFinalSync(): Boolean {
        for (attachment in pendingAttachments()) {
            if (!SendAttachmentPostCheck(this, attachment)()) {
                reportSyncFailure("Insert txn_attachment")
                return false
            }
        }
        return true
    }

    /** The new attachments whose parent row is sent, each with the parent's server id as its entry id. */
    private fun pendingAttachments(): List<AttendanceFile> =
        AttachmentDaoImpl.getNewEntriesWithHostIds(db.getAttachmentDao() as AttachmentDaoImpl)

    companion object {
        const val EXTRA_TRANSACTIONS_ONLY = "transactions_only"
        /** Sent when a sync has ended, whether it succeeded or not (the splash of an online login waits for it). */
        const val ACTION_SYNC_FINISHED = "SyncService.broadcast_sync_finished"
        /** Sent after a sync when the password has expired (ChangePasswordRequiredUseCase). */
        const val ACTION_PASSWORD_EXPIRED = "SyncService.broadcast_password_expired"
        const val CHANNEL_ONGOING = "notificationChannelSyncOngoing"
        const val CHANNEL_COMPLETE = "notificationChannelSyncComplete"
        private const val NOTIFICATION_ID = 4101
        private const val RESULT_NOTIFICATION_ID = 4102

        @Volatile
        private var running = false

        @JvmStatic
        fun isRunning(): Boolean = running

        /** isRunning under the name the inventory screens ask it by. */
        @JvmStatic
        fun isSyncing(): Boolean = running

        /** A full sync, as startSync(context) starts it (the sell-out save starts it so). */
        @JvmStatic
        fun start(context: Context) = startSync(context)

        /**
         * Starts a sync unless one is running; transactionsOnly skips the inventory master data.
         */
        @JvmStatic
        @JvmOverloads
        fun startSync(context: Context, transactionsOnly: Boolean = false) {
            if (running) return
            val intent = Intent(context, SyncServiceV2::class.java).putExtra(EXTRA_TRANSACTIONS_ONLY, transactionsOnly)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}

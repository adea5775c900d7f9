/*
 * Syncs forms for a sync service. It returns success at once when the forms check reports
 * inactive. Otherwise it opens the encrypted database and drives a callback-based SyncManager
 * login, suspending until the result arrives. It then logs a finish or a failure, and also reports
 * failures to the service.
 */
package app.sync.coroutines

import app.sync.controller.SyncManager
import app.sync.controller.SyncResultCallback
import app.util.AnalyticsAction
import app.util.CrashLogger
import app.util.helpers.AppUtils
import com.peldato.pplus2.sync.SyncServiceV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun syncForms(service: SyncServiceV2): Boolean {
    val isFormActive = withContext(Dispatchers.IO) { IsFormsActiveCheck(service)() }

    // An inactive forms module counts as success, so the caller's sync goes on.
    if (!isFormActive) return true

    CrashLogger.logAction(AnalyticsAction.FORMS_SYNC_START)

    service.showSyncStatus("Syncing forms")

    AppUtils.initEncryptedDatabase(
        service, "db-pplus2.db", service.prefs.get("db-pplus2-password")
    )

    val formsEndpoint: String = service.db.settingsDao().getSettingValue("FORMS_ENDPOINT", "")
    val userType = service.prefs.get("USER_TYPE")

    // Bridges the callback API: the coroutine resumes once SyncResultCallback delivers its result,
    // cast to Boolean.
    val result: Boolean = suspendCoroutine { continuation ->
        val rs = SyncResultCallback { result ->
            continuation.resume(result as Boolean)
        }

        val syncManager = SyncManager(service, rs)
        syncManager.settings.put("PPLUS_HOST_URL", formsEndpoint)
        syncManager.clearLastSync(false)
        syncManager.loginWith(userType)
    }

    if (result) {
        CrashLogger.logAction(AnalyticsAction.FORMS_SYNC_FINISH)
    } else {
        CrashLogger.logAction(AnalyticsAction.FORMS_SYNC_FAILED)
        service.reportSyncFailure("forms")
    }

    return result
}

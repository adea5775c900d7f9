/*
 * Suspend step that uploads pending local data in a fixed order: each listed table, then the last
 * password change date, then the privacy policy acceptance flag. A DataSyncCallbackFactory, built
 * from the service's database, API, time provider and preferences, creates a callback for one
 * table at a time. Each callback posts once. The first failure is reported through
 * reportSyncFailure and returns false, so all later steps are skipped.
 */
package app.sync.coroutines

import app.attendance.entry.SyncTableVersion
import app.sync.callback.DataSyncCallbackFactory
import com.peldato.pplus2.sync.SyncServiceV2
import java.io.IOException

class PostNewDataCheck(
    private val syncService: SyncServiceV2,
    private val versions: List<SyncTableVersion>
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val factory = DataSyncCallbackFactory(
            syncService,
            syncService.db,
            syncService.apiService,
            syncService.timeProvider,
            syncService.prefs
        )

        // 1. POST new data for each table that has items
        for (element in versions) {
            // Clears the status message once per table, before that table's first post.
            syncService.showSyncStatus(null)
            while (true) {
                val tableName = element.tableName
                val callback = factory.createCallback(tableName, syncService.authToken)
                // A null callback or zero items means the table has nothing to post, so it is
                // skipped without failing.
                if (callback == null || callback.itemCount == 0) {
                    val logTag = "postNewData: NOT POSTING : " + element.tableName
                    val args = arrayOf<Any>()
                    timber.log.Timber.d(logTag, *args)
                    break
                }
                var res = false
                // An IOException from the post is logged and treated as a failed post.
                res = try {
                    callback.refresh(syncService)
                } catch (e2: IOException) {
                    timber.log.Timber.e(e2)
                    false
                }
                if (res) {
                    val logTag2 = "postNewData: POST SUCCESS : " + element.tableName
                    val args2 = arrayOf<Any>()
                    timber.log.Timber.d(logTag2, *args2)
                    // Keep posting while the table still has items
                    val cb = factory.createCallback(tableName, syncService.authToken)
                    if (cb != null && cb.itemCount != 0) {
                        continue
                    }
                    val logTagFinished = "postNewData: FINISHED POSTING : " + element.tableName
                    timber.log.Timber.d(logTagFinished)
                    break
                } else {
                    // A failed post on any table stops the whole step, so later tables and the
                    // password and policy posts are not sent.
                    syncService.reportSyncFailure("Insert ${element.tableName}")
                    return false
                }
            }
        }

        // 2. POST last password change date
        if (!syncService.postLastPasswordChangeDate()) {
            syncService.reportSyncFailure("Insert last change password date")
            return false
        }

        // 3. POST privacy policy acceptance flag
        if (!syncService.postPrivacyPolicyAcceptance()) {
            syncService.reportSyncFailure("Insert privacy policy acceptance")
            return false
        }

        return true
    }
}

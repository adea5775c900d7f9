/*
 * Runs one full sync as a chain of stages: a reachability and token check, the logo download,
 * fetching table versions, then the data, post-data, form, inventory, post-inventory and final
 * syncs. Each stage after the version fetch runs only if every earlier one succeeded, and
 * onSyncSuccess is called only when all of them do.
 */
package app.sync.coroutines

import app.attendance.entry.SyncTableVersion
import app.sync.coroutines.prefs.getSavedVersion
import app.util.AnalyticsAction
import app.util.AppUtils
import app.util.CrashLogger
import com.peldato.pplus2.sync.SyncServiceV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.helpers.canReachServer

suspend fun SyncServiceV2.doSync()
{
    AppUtils.prepareLooper()
    CrashLogger.logAction(AnalyticsAction.SYNC_START)
    val isTokenValid = fetchAuthToken()
    // downloadLogo reads authToken and returns early when it is null.
    authToken = isTokenValid
    if (!canReachServer(this))
    {
        notifyNoConnection()
        return
    }
    val oauthToken = authToken
    // An invalid token ends the sync before notifySyncStarted is called.
    val bIsTokenInvalid = withContext(Dispatchers.IO) {
        IsTokenInvalidCheck(this@doSync, oauthToken)()
    }
    if (bIsTokenInvalid)
    {
        onTokenInvalid()
        return
    }
    notifySyncStarted()
    withContext(Dispatchers.IO)
    {
        downloadLogo()
    }

    val fetchedVersions = withContext(Dispatchers.IO) {
        DataVersionsFetch(this@doSync)
    }

    // A null result ends the sync with a failure report before any step count is set.
    if (fetchedVersions == null)
    {
        reportSyncFailure("sync/fetch/versions")
        return
    }

    var bSuccess = true
    // Two steps per fetched table, so 5 fetched versions give 10 total steps.
    setTotalSteps(2 * fetchedVersions.size)


    val appUserDataVersion = fetchedVersions.firstOrNull(){ it.tableName == "app_user"}
    var doFirstMatrixSync = false

    // The user matrix is synced first when the server holds a newer app_user table
    val appUserCurrentDataVersion =
        db.getSavedVersion("app_user")
    // A missing app_user entry counts as version 0. For example, server version 7 against saved
    // version 5 sets the flag.
    if (appUserDataVersion?.version ?: 0L > appUserCurrentDataVersion)
    {
        doFirstMatrixSync = true
    }

    if (doFirstMatrixSync)
    {
        // The matrix table is synced alone, with the flag argument set to true, before the main
        // data sync over all fetched versions.
        val syncTables = arrayListOf(SyncTableVersion(0L, "app_user_matrix",0L))
        bSuccess = withContext(Dispatchers.IO) {
            NewDataSync(this@doSync,true, syncTables)
        }
    }


    if (bSuccess)
    {
        bSuccess = withContext(Dispatchers.IO) {
            NewDataSync(this@doSync, false, fetchedVersions)
        }
    }

    if (bSuccess)
    {
        bSuccess = withContext(Dispatchers.IO) {
            PostNewDataCheck(this@doSync, fetchedVersions)()
        }
    }

    if (bSuccess)
    {
        // Form sync is the only stage here that runs on the Main dispatcher.
        bSuccess = withContext(Dispatchers.Main)
        {
           syncForms(this@doSync)

        }
    }

    if (bSuccess)
    {
        bSuccess = withContext(Dispatchers.IO)
        {
            InventorySyncJob(this@doSync).run()
        }
    }
    if (bSuccess)
    {
        bSuccess = runPostInventorySync()
    }
    if (bSuccess)
    {
        bSuccess = runFinalSync()
    }
    if (bSuccess)
    {
        onSyncSuccess()
    }
}

/*
 * Runs the module check on the IO dispatcher, then syncs each table version in list order through
 * one SyncRunner. When a run cannot start, the table is skipped and the loop goes on. A
 * NothingToSyncException error also cleans up that version. When a run starts but its source
 * fails, a failure is reported and the whole sync stops with false. A paged failure first stores
 * its page position in app_failed_sync. Returns true only when every version was either synced or
 * skipped.
 */
package app.sync.coroutines

import app.attendance.entry.SyncTableVersion
import app.sync.runner.SyncRunner
import com.peldato.pplus2.result.NullErrorException
import com.peldato.pplus2.sync.SyncServiceV2
import com.peldato.pplus2.sync.error.PagedRequestFailedException
import com.peldato.pplus2.sync.provider.NothingToSyncException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NewDataSync(
  syncService: SyncServiceV2,
  userMatrixSync: Boolean,
  versions: List<SyncTableVersion>
): Boolean {
  val runner = SyncRunner(
    syncService,
    syncService.db,
    syncService.prefs,
    syncService.requestParamProvider,
    syncService.timeProvider
  )
  val module = withContext(Dispatchers.IO) { HasUserMatrixCheck(syncService)() }
  // Without an active module only a user-matrix sync may proceed
  if (module || userMatrixSync) {
    for (version in versions) {
      syncService.showSyncStatus(null)
      val rstResult = runner.sync(
        tableVer = version,
        token = syncService.authToken
      )
      // A null error is replaced so the type check below always has a value; other errors are only
      // logged.
      if (!rstResult.success) {
        val t = rstResult.error ?: NullErrorException()
        if (t is NothingToSyncException){
          syncService.cleanupVersion(version, true)
        }
        timber.log.Timber.d("getNewData: NOT GETTING : " + version.tableName)
      } else {
        val oData= rstResult.requireValue
        val outcome = oData.source()
        if (outcome.success) {
          timber.log.Timber.d("getNewData: GET SUCCESS : " + version.tableName)
          syncService.cleanupVersion(version, false)
          // A success also deletes any page position stored for this table by an earlier paged
          // failure.
          syncService.db.openHelper.writableDatabase.execSQL("DELETE FROM app_failed_sync WHERE table_name = ?", arrayOf(version.tableName))
        } else {
          val t = outcome.error
          if (t is PagedRequestFailedException) {
            // The values come from the exception; OR REPLACE overwrites a conflicting row instead
            // of failing.
            syncService.db.openHelper.writableDatabase.execSQL(
              "INSERT OR REPLACE INTO app_failed_sync (table_name, version, current_page, max_page) VALUES (?, ?, ?, ?)",
              arrayOf<Any>(version.tableName, t.version, t.currentPage, t.maxPage)
            )
            syncService.reportSyncFailure(
              "Fetch ".plus(version.tableName)
            )
            // Returning here leaves every later version in the list unsynced.
            return false
          } else {
            syncService.reportSyncFailure(
              "Fetch ".plus(version.tableName)
            )
            return false
          }
        }

      }
    }
  } else {
    syncService.reportSyncFailure("noActiveModule")
    return false
  }
  return true
}

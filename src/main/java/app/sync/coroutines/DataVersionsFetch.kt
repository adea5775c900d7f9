/*
 * Gathers device and location details into one DeviceInfo entry and sends it with the auth token
 * and stored instance id to the versions API, returning the response body as the table version
 * list on success. An exception while building or running the request yields null with nothing
 * reported. A non-successful response is logged and then mapped to either a parameter error report
 * or a general sync failure report before null is returned.
 */
package app.sync.coroutines

import android.os.Build
import app.api.request.DeviceInfo
import app.attendance.entry.SyncTableVersion
import app.location.tracking.LocationTrackerManager
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.pplus2.sync.SyncServiceV2

suspend fun DataVersionsFetch(syncService: SyncServiceV2): List<SyncTableVersion>? {
  val loc = LocationTrackerManager.getLocation(syncService)
  // Fall back to the provider's current time when no location timestamp is known
  val time = loc?.timestamp ?: syncService.timeProvider.getCurrentTime().date
  val lat = loc?.latitude
  val lng = loc?.longitude
  val add = loc?.address
  val devModel = Build.MODEL
  val devVer = "Android " + Build.VERSION.RELEASE
  // The 'Z' is quoted, so the pattern prints it as a literal character rather than a zone offset.
  val apiDate = AppUtils.formatDate(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
  val trxCount: Int = syncService.db.preferenceDao.count
  val info = listOf(
    DeviceInfo(
      lat, lng, add,
      "6.5.3", devModel, devVer,
      apiDate, trxCount
    )
  )
  val deviceUid  = syncService.prefs.getString("INSTANCE_ID", "")
  // Catching here turns any request error into null, which skips all reporting below.
  val res = try {
    val api = ApiProvider.getInstance(syncService).getVersionsApi()
    val token = syncService.authToken
    val ver = syncService.sponsoredAccess()
    api.fetchVersions(token, deviceUid, ver , info).execute()
  } catch (e: Exception) {
    timber.log.Timber.e(e)
    null
  }
  if(res!=null){
    if (res.isSuccessful){
      return res.body()
    }
    AppUtils.logError(res)
    // Server-specific status codes for rejected devices and users
    when (res.code()) {
      531 -> {
        syncService.reportParamError("PARAM_BAD_IMEI")
      }
      532 -> {
        syncService.reportParamError("PARAM_NO_DEVICE_ACCESS")
      }
      533-> {
        syncService.reportParamError("PARAM_INACTIVE_USER")
      }
      else -> {
        syncService.reportSyncFailure("sync/fetch/versions")
      }
    }
  }
  return null
}

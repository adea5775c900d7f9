package app.sync.cache

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.peldato.data.cache.room.model.SettingEntity
import app.location.tracking.LocationTrackerManager
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse

class SettingPageFetcher(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int): PagedSyncTask<GetResponse<SettingEntity>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<SettingEntity>> {
        return ApiProvider.getInstance(context).getSyncApi().getSettings(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<SettingEntity>?) {
        response?.data?.let {
            db.settingDao().saveSettings(it)
            // Settings are read after this page is saved above, so its values apply now. Seconds
            // become milliseconds, so the default 60 gives
            // 60000.
            LocationTrackerManager.defaultInterval = (db.settingDao().getIntSetting("LOCATION_REFRESH_INTERVAL", 60) * 1000).toLong()
            // Default 600 gives 600000. The product is computed as an Int and widened to Long only
            // afterwards.
            LocationTrackerManager.defaultTimeout = (db.settingDao().getIntSetting("LOCATION_VALIDITY", 600) * 1000).toLong()
            // Stored as is with no unit conversion, default 1.
            LocationTrackerManager.defaultDisplacement = db.settingDao().getIntSetting("LOCATION_MIN_DISPLACEMENT", 1).toFloat()

            // Push the new values to the active tracker and restart it if it is running
            if (LocationTrackerManager.getInstance(context).trackerActive) {
                val tracker = LocationTrackerManager.getInstance(context).tracker
                val interval = LocationTrackerManager.defaultInterval
                val timeout = LocationTrackerManager.defaultTimeout
                val displacement = LocationTrackerManager.defaultDisplacement
                tracker.interval = interval
                tracker.minDisplacement = displacement
                tracker.timeoutMs = timeout
                // isTracking is read once after the new values are set. A running tracker is
                // stopped, and started again on the main thread, whose Looper runs its timer (this
                // sync thread's never loops), while an idle one only keeps the new values.
                val tracking = tracker.started
                if (tracking) {
                    tracker.stop()
                }
                if (tracking) {
                    Handler(Looper.getMainLooper()).post { tracker.start() }
                }
            } else {
                val tracker = LocationTrackerManager.getInstance(context).legacyTracker
                val interval = LocationTrackerManager.defaultInterval
                val timeout = LocationTrackerManager.defaultTimeout
                val displacement = LocationTrackerManager.defaultDisplacement
                tracker.interval = interval
                tracker.timeout = timeout
                tracker.minDisplacement = displacement
                val tracking = tracker.running
                if (tracking) {
                    tracker.stop()
                }
                if (tracking) {
                    Handler(Looper.getMainLooper()).post { tracker.start() }
                }
            }
            // The screens read these settings from the preference store: whole numbers as Int, the rest as text.
            it.forEach { setting -> db.preferences.put(setting.code, setting.defaultValue.toIntOrNull() ?: setting.defaultValue) }
        }
    }
}

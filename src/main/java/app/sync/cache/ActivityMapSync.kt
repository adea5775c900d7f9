package app.sync.cache

import android.content.Context
import app.attendance.dao.AttendanceActivityDao
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.ActivityMap
import com.peldato.pplus2.sync.dto.base.GetResponse

/** Download of app_activity_mapping_v2: the pages are stored through AttendanceActivityDao.upsertActivityMaps. */
class ActivityMapSync(
    context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int
) : PagedSyncTask<GetResponse<ActivityMap>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ActivityMap>> {
        return ApiProvider.getInstance(context).getSyncApi().getActivityMaps(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<ActivityMap>?) {
        response?.data?.let { AttendanceActivityDao.upsertActivityMaps(db.attendanceActivityDao(), it) }
    }
}

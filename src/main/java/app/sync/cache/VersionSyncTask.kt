/*
 * Downloads pages of AttendanceIn records through the sync API's attendance endpoint. fetchPage
 * builds one page's call from the inherited token, version and sponsored-access value, and
 * saveResponse hands each parsed page to a static DAO helper.
 */
package app.sync.cache

import app.attendance.dao.AttendanceActivityDao
import android.content.Context
import app.attendance.entry.AttendanceIn
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

class VersionSyncTask(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess:Int, page:Int) : PagedSyncTask<GetResponse<AttendanceIn>>(context, db, authToken, version, sponsoredAccess, page)  {

    override fun fetchPage(page: Int): Call<GetResponse<AttendanceIn>> {
        return ApiProvider.getInstance(context).getSyncApi().fetchAttendances(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<AttendanceIn>?) {
        if (response?.data != null) {
            // Calls the companion-level saveItemsWithHostIds with the DAO instance instead of
            // saving directly, and only when data is present.
            AttendanceActivityDao.saveItemsWithHostIds(db.attendanceActivityDao(), response.data)
        }

    }
}

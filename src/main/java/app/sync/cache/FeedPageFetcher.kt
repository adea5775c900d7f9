/*
 * Downloads one page of work schedules through the sync API and stores its rows in the attendance
 * tables. fetchPage builds the request for a given page. saveResponse writes the returned rows in
 * one database transaction, then asks AutoTimeOutScheduler to schedule the automatic time-out.
 */
package app.sync.cache

import android.content.Context
import app.attendance.dao.AttendanceDaoImpl
import app.attendance.data.AutoTimeOutScheduler
import app.attendance.entry.WorkSchedule
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse

class FeedPageFetcher(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<WorkSchedule>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<WorkSchedule>> {
        return ApiProvider.getInstance(context).getSyncApi().getWorkSchedules(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<WorkSchedule>?) {
        response?.data?.let {
            val dao = db.attendanceDao() as AttendanceDaoImpl
            // Insert all rows in a single transaction
            dao.db.assertNotSuspendingTransaction()
            dao.db.beginTransaction()
            // If insert throws, endTransaction runs without the success mark, so none of this
            // page's rows are kept and the exception skips the scheduling below.
            try {
                dao.insertScheduleAdapter.insert(it)
                dao.db.setTransactionSuccessful()
            } finally {
                dao.db.endTransaction()
            }
            AutoTimeOutScheduler(context).scheduleAutoTimeOut()
        }
    }
}

/*
 * Fetches pages of day-off change requests and stores them through the day-off DAO. The received
 * objects are already DayoffChangeRequest entities, so saveResponse only rewrites their created
 * and modified dates in place before inserting the list.
 */
package app.sync.cache

import android.content.Context
import app.attendance.entry.DayoffChangeRequest
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse

class DayOffChangeSync(
    context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int
) : PagedSyncTask<GetResponse<DayoffChangeRequest>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<DayoffChangeRequest>> {
        // Only builds and returns the call for the requested page; it does not execute it.
        return ApiProvider.getInstance(context).getSyncApi().getDayOffChangeRequests(authToken, version, sponsoredAccess, 3000, page)
    }

    override fun saveResponse(response: GetResponse<DayoffChangeRequest>?) {
        if (response != null) {
            // The lambda mutates each received object and returns it, so the new list holds the
            // same instances with converted dates.
            response.data?.mapTo(ArrayList<DayoffChangeRequest>()) { dayOffChangeRequest ->
                // Server dates come as "yyyy-MM-dd HH:mm:ss"; unparsable values are kept as they are
                val createdDate = dayOffChangeRequest.createdDate
                val parsedCreatedDate = AppUtils.parseDate(createdDate, "yyyy-MM-dd HH:mm:ss")
                dayOffChangeRequest.createdDate = if (parsedCreatedDate != null) AppUtils.formatDate(parsedCreatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else createdDate
                // A null modified date stays null; the created date, by contrast, is always passed
                // to parseDate.
                dayOffChangeRequest.modifiedDate = dayOffChangeRequest.modifiedDate?.let {
                    val parsedUpdatedDate = AppUtils.parseDate(it, "yyyy-MM-dd HH:mm:ss")
                    if (parsedUpdatedDate != null) AppUtils.formatDate(parsedUpdatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") else it
                }
                dayOffChangeRequest
            }?.apply {
                // When data is null, mapTo is skipped and nothing is inserted; an empty list is
                // still passed to insertDayOffs.
                db.dayoffDao().insertDayOffs(this)
            }
        }
    }

}

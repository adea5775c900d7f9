/*
 * Downloads pages of ShiftChangeRequest records through the sync API and stores them locally.
 * fetchPage builds the Retrofit call for one page from the token, version and sponsored-access
 * value held by PagedSyncTask. saveResponse rewrites each record's four date fields from the
 * space-separated pattern into the T/Z pattern, then does one batch insert into the schedule
 * request table.
 */
package app.sync.cache

import android.content.Context
import app.attendance.entry.ShiftChangeRequest
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import retrofit2.Call

class DatedItemSyncTask(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess:Int, page:Int) : PagedSyncTask<GetResponse<ShiftChangeRequest>>(context, db, authToken, version, sponsoredAccess, page) {


    override fun fetchPage(page: Int): Call<GetResponse<ShiftChangeRequest>> {
        // Passes the fixed value 3000 ahead of the page number, the same constant the other paged
        // tasks in this package use.
        return ApiProvider.getInstance(context).getSyncApi().fetchShiftChanges(authToken, version,sponsoredAccess,  3000, page)
    }

    override fun saveResponse(response: GetResponse<ShiftChangeRequest>?) {
        // A null response or a null data list saves nothing, while an empty list still reaches
        // insertSchedules.
        if(response?.data != null){
            var newItems=ArrayList<ShiftChangeRequest>()
            for (store in response.data){
                // Reformat timestamps from "yyyy-MM-dd HH:mm:ss" to the ISO-8601 pattern
                var date=AppUtils.parseDate(store.createdDate, "yyyy-MM-dd HH:mm:ss")
                // When parseDate returns null, the field keeps its original text and the record is
                // still stored.
                if(date != null){
                    store.createdDate=AppUtils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }

                date=AppUtils.parseDate(store.modifiedDate, "yyyy-MM-dd HH:mm:ss")
                if(date != null){
                    store.modifiedDate=AppUtils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }

                date=AppUtils.parseDate(store.fromDate, "yyyy-MM-dd HH:mm:ss")
                if(date != null){
                    store.fromDate=AppUtils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }

                date=AppUtils.parseDate(store.toDate, "yyyy-MM-dd HH:mm:ss")
                if(date != null){
                    store.toDate=AppUtils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }

                newItems.add(store)

            }
            // Records are changed in place, so newItems holds the same objects as response.data,
            // written in a single call.
            db.scheduleRequestDao().insertSchedules(newItems)
        }
    }

}

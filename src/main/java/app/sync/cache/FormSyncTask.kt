/*
 * Downloads form submissions from the remote service page by page and writes them to the local
 * cache. fetchPage builds the request for one page, with the page size fixed at 3000. saveResponse
 * turns each item's attendance link into the normalized cache id and converts its date strings to
 * the ISO-style format. It then hands the whole list to the form DAO in one call.
 */
package app.sync.cache

import android.content.Context
import app.sync.services.ApiProvider
import app.sync.download.base.PagedSyncTask
import app.attendance.entry.FormSubmission
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.sync.dto.base.GetResponse
import app.util.helpers.AppUtils

class FormSyncTask(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int,
    page: Int
) : PagedSyncTask<GetResponse<FormSubmission>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess,
    page
) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<FormSubmission>> =
        ApiProvider.getInstance(context).service
            .fetchFormSubmissions(
                authToken,
                version,
                sponsoredAccess,
                3000,
                page
            )

    override fun saveResponse(response: GetResponse<FormSubmission>?) {
        // A null response or null data list ends here without touching the database.
        val items = response?.data ?: return
        val cacheDao = db.cacheDao()

        val processed = items.map { fs ->
            val attendanceId = fs.attendanceInId

            if (attendanceId != null) {
                // Only submissions linked to an attendance record are marked finalized (1); the
                // others keep whatever flag the server sent.
                fs.attendanceInId = cacheDao.normalizeId(attendanceId)
                fs.isFinalized = 1
            }

            // Dates that cannot be parsed are kept unchanged
            val modified = fs.modifiedDate?.let {
                // Converts "yyyy-MM-dd HH:mm:ss" text into "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" form,
                // and a null modifiedDate stays null.
                AppUtils.parseDate(it, "yyyy-MM-dd HH:mm:ss")?.let { d ->
                    AppUtils.formatDate(d, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                } ?: it
            }
            fs.modifiedDate = modified

            // Unlike modifiedDate, createdDate is read without a null check before it is parsed.
            val created = fs.createdDate.let {
                AppUtils.parseDate(it, "yyyy-MM-dd HH:mm:ss")?.let { c ->
                    AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                } ?: it
            }
            fs.createdDate = created

            fs
        }

        // The items are the same objects from the response, changed in place, passed on as a list.
        db.formDao().updateForms(processed)
    }
}

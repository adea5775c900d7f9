package app.sync.cache

import android.content.Context
import app.sync.download.base.PagedSyncTask
import app.sync.services.ApiProvider
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.WelraVikTagging
import com.peldato.pplus2.sync.dto.base.GetResponse

/**
 * Downloads txn_gps_tagging, the user's store taggings. The server's id is what the upload (PostGpsTaggingTask)
 * keeps as local_id, so a tagging already on the device is matched by it and keeps its own id.
 */
class GpsTaggingSync(context: Context, db: PplusDb, authToken: String, version: Long, sponsoredAccess: Int, page: Int) : PagedSyncTask<GetResponse<WelraVikTagging>>(context, db, authToken, version, sponsoredAccess, page) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<WelraVikTagging>> =
        ApiProvider.getInstance(context).service.fetchGpsTaggings(authToken, version, sponsoredAccess, 3000, page)

    override fun saveResponse(response: GetResponse<WelraVikTagging>?) {
        val taggings = response?.data ?: return
        val dao = db.gpsTaggingDao()
        val rows = taggings.map { tagging ->
            val localId = db.query("SELECT id FROM txn_gps_tagging WHERE local_id = ?", arrayOf<Any>(tagging.id)).use {
                if (it.moveToFirst()) it.getLong(0) else 0L
            }
            tagging.copy(id = localId, localId = tagging.id, createdDate = isoTime(tagging.createdDate),
                modifiedDate = isoTime(tagging.modifiedDate), newEntry = 0)
        }
        dao.database.runInTransaction { dao.gpsTaggingInsertionAdapter.insert(rows) }
    }

    // The server's "yyyy-MM-dd HH:mm:ss" in the device's timestamp format; other values are kept as they are
    private fun isoTime(time: String): String =
        AppUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss")?.let { AppUtils.formatDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") } ?: time
}

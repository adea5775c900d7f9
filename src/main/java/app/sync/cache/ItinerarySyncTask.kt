package app.sync.cache

import android.content.Context
import app.sync.services.ApiProvider
import app.sync.download.base.PagedSyncTask
import app.attendance.entry.Itinerary
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiItinerary
import com.peldato.pplus2.sync.dto.base.GetResponse
import app.util.helpers.AppUtils

class ItinerarySyncTask(
    context: Context,
    db: PplusDb,
    authToken: String,
    version: Long,
    sponsoredAccess: Int,
    page: Int
) : PagedSyncTask<GetResponse<ApiItinerary>>(
    context,
    db,
    authToken,
    version,
    sponsoredAccess,
    page
) {

    override fun fetchPage(page: Int): retrofit2.Call<GetResponse<ApiItinerary>> =
        ApiProvider.getInstance(context).service
            .fetchItineraries(
                authToken,
                version,
                sponsoredAccess,
                3000,
                page
            )

    override fun saveResponse(response: GetResponse<ApiItinerary>?) {
        val raw = response?.data ?: return

        // Every server item starts with syncStatus 0. Only placeholders below change it.
        val serverItins = raw.map {
            Itinerary(
                id = it.id,
                title = it.title,
                type = it.type,
                address = it.address,
                description = it.description,
                status = it.status,
                note = it.note,
                startTime = it.startTime,
                endTime = it.endTime,
                updatedAt = it.updatedAt,
                syncStatus = 0
            )
        }

        // Rows that already carry an id are saved before any placeholder id is drawn.
        val knownIds = serverItins
            .filter { it.id != 0L }
            .map { normalizeTimes(it) }

        db.itineraryDao().saveRecords(knownIds)

        // Records without an id get consecutive local ids and are flagged with sync status 1
        val placeholders = serverItins
            .filter { it.id == 0L }
            .mapIndexed { idx, itinerary ->
                itinerary.id = db.itineraryDao().getNextRecordId().plus(idx)
                itinerary.syncStatus = 1
                normalizeTimes(itinerary)
            }

        db.itineraryDao().saveRecords(placeholders)
    }

    // Dates that cannot be parsed are kept unchanged
    private fun normalizeTimes(it: Itinerary): Itinerary {
        // startTime, endTime and updatedAt are each converted on their own. One failing to parse
        // does not affect the others.
        val start = it.startTime
            .let { date ->
                AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                    ?.let { c -> AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                    ?: date
            }

        val end = it.endTime
            .let { date ->
                AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                    ?.let { c -> AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                    ?: date
            }

        val updated = it.updatedAt
            .let { date ->
                AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                    ?.let { c -> AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                    ?: date
            }

        it.startTime = start
        it.endTime = end
        it.updatedAt = updated
        // The same instance is mutated and returned.
        return it
    }
}

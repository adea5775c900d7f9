/*
 * Downloads itineraries in pages of 3000 and stores them in the timetable cache. saveResponse maps
 * each API record to a local Itinerary and converts its start, created and modified dates to the
 * ISO-style format. Records that already carry a server id are inserted first. Records whose id is
 * 0 then get local ids counted up from nextItineraryId, so they are read after the server rows are
 * stored.
 */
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
        // A null response or null data list returns without any insert.
        val raw = response?.data ?: return

        val serverItins = raw.map {
            // The last constructor argument starts every mapped itinerary with 0, which
            // placeholders later overwrite with newEntry = 1.
            Itinerary(
                it.id,
                it.hostId,
                it.storeId,
                it.agenda,
                it.startDate,
                it.remarks,
                it.cancelRemarks,
                it.status,
                it.createdDate,
                it.modifiedDate,
                0
            )
        }

        // Rows with a non-zero id keep the id the server sent.
        val knownIds = serverItins
            .filter { it.id != 0L }
            .map { normalizeTimes(it) }

        db.timetableDao().insertEntries(knownIds)

        // Records without an id get consecutive local ids and are flagged with sync status 1
        val placeholders = serverItins
            .filter { it.id == 0L }
            .mapIndexed { idx, itinerary ->
                itinerary.id = db.timetableDao().nextItineraryId().plus(idx)
                itinerary.newEntry = 1
                normalizeTimes(itinerary)
            }

        db.timetableDao().insertEntries(placeholders)
    }

    // Dates that cannot be parsed are kept unchanged
    private fun normalizeTimes(it: Itinerary): Itinerary {
        val start = it.startDate
            .let { date ->
                AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                    ?.let { c -> AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                    ?: date
            }

        // The value named end is the converted createdDate, and it is written back to createdDate
        // below.
        val end = it.createdDate
            .let { date ->
                AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                    ?.let { c -> AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                    ?: date
            }

        val updated = it.modifiedDate
            .let { date ->
                AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                    ?.let { c -> AppUtils.formatDate(c, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                    ?: date
            }

        // The instance passed in is changed in place and returned, so the callers' lists hold
        // these same objects.
        it.startDate = start
        it.createdDate = end
        it.modifiedDate = updated
        return it
    }
}

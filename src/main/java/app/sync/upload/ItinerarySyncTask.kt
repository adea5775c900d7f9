package app.sync.upload

import android.content.Context
import app.attendance.entry.Itinerary
import app.sync.api.SyncApi
import app.sync.base.DataSyncCallback
import com.peldato.data.cache.PplusDb
import com.peldato.data.remote.model.ApiItinerary
import timber.log.Timber

class ItinerarySyncTask(context: Context,
                        db : PplusDb,
                        authToken: String,
                        sponsoredAccess: Int,
                        items: List<Itinerary>) : DataSyncCallback<LongArray?, Itinerary>
(context, db, authToken, sponsoredAccess, items) {
    override fun createRequest(syncPOSTApi: SyncApi,
                               authToken: String,
                               sponsoredAccess: Int,
                               items: List<Itinerary>) = syncPOSTApi.postItineraries(authToken, sponsoredAccess,
        items.map {
            ApiItinerary(
                it.id,
                it.date,
                it.type,
                it.note,
                it.location,
                it.status,
                it.breakCode,
                it.duration,
                it.code,
                it.remark
            )
        }
    )

    /**
     * Server ids are matched to items by position. A shorter array throws NoSuchElementException
     * before anything is written to the database.
     */
    override fun handleResponse(response: Any?) {
        response as LongArray?
        // A null response saves nothing, so the items stay unsynced and the counter is unchanged.
        response?.let { ids ->
            items.forEachIndexed { index, it ->
                it.remoteId = try{ids[index]} catch (t : ArrayIndexOutOfBoundsException) { throw NoSuchElementException(t.message)}
                it.syncState = 0
            }
            db.timetableDao().insertEntries(items)
            // Read-then-put increment of the itinerary counter, done only after the entries are
            // stored.
            db.txnCounters().put("txn_itinerary", db.txnCounters().get("txn_itinerary") +1)
            Timber.d("Posted ${items.size} itineraries")
        }
    }
}

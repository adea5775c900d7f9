/*
 * Uploads a batch of itineraries and writes the server's reply back into the local database.
 * createRequest copies each Itinerary field for field into an ApiItinerary for postItineraries.
 * handleResponse reads the reply as a LongArray that is matched to items by position, then saves
 * the updated rows and counts the batch.
 */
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
                        items: List<Itinerary>) : DataSyncCallback<LongArray, Itinerary>
(context, db, authToken, sponsoredAccess, items) {
    override fun createRequest(syncPOSTApi: SyncApi,
                               authToken: String,
                               sponsoredAccess: Int,
                               items: List<Itinerary>) = syncPOSTApi.postItineraries(authToken, sponsoredAccess,
        items.map {
            ApiItinerary(
                it.id,
                it.hostId,
                it.storeId,
                it.agenda,
                it.startDate,
                it.remarks,
                it.cancelRemarks,
                it.status,
                it.createdDate,
                it.modifiedDate
            )
        }
    )

    override fun handleResponse(response: Any?) {
        // A null reply skips the save and the counter. Any non-null reply that is not a LongArray
        // throws ClassCastException here.
        response as LongArray?
        response?.let { ids ->
            val posted = items.mapIndexed { index, it ->
                val hostId = try{ids[index]} catch (t : ArrayIndexOutOfBoundsException) { throw NoSuchElementException(t.message)}
                // The id at the same index becomes hostId. With 3 items and ids [501, 502], the
                // third lookup throws NoSuchElementException before insertEntries, so nothing is
                // saved.
                Itinerary(it.id, hostId, it.storeId, it.agenda, it.startDate, it.remarks, it.cancelRemarks,
                    it.status, it.createdDate, it.modifiedDate, 0)
            }
            db.timetableDao().insertEntries(posted)
            // Adds one per batch, not one per item.
            db.txnCounters().put("txn_itinerary", db.txnCounters().get("txn_itinerary") +1)
            Timber.d("Posted ${items.size} itineraries")
        }
    }
}

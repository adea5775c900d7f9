/*
 * Uploads schedule change requests and saves them back with server ids, status 3 and the new-entry
 * flag cleared. handleResponse assigns ids by position and inserts the list through
 * insertItineraries. It then logs the count and advances the txn_schedule_request sequence by one.
 */
package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.entry.ScheduleChangeRequest;

import java.util.ArrayList;
import java.util.List;

public class PostScheduleChangeTask extends DataSyncCallback<long[], ScheduleChangeRequest> {
    public PostScheduleChangeTask(Context context, PplusDb db, String username, int pageSize, List<ScheduleChangeRequest> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<ScheduleChangeRequest> items) {
        return syncApi.postScheduleChanges(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        if (responseIds == null) {
            // A null body returns before both the insert and the sequence update.
            return;
        }
        int i = 0;
        List<ScheduleChangeRequest> result = new ArrayList<>();
        for (ScheduleChangeRequest schedule: getItems()) {
            schedule.setHostId(responseIds[i++]);
            schedule.setNewEntry(0);
            schedule.setStatus(3);
            result.add(schedule);
        }
        getDb().getScheduleRequestDao().insertItineraries(result);

        timber.log.Timber.d("Posted %s change schedule requests", getItems().size());
        long id = getDb().getSequenceStore().getSequenceValue("txn_schedule_request");
        // Runs after the insert, so a failing insert leaves the sequence unchanged; for example, a
        // stored 41 becomes 42.
        getDb().getSequenceStore().setSequenceValue("txn_schedule_request", id + 1);
    }

}

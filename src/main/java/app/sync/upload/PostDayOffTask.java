/*
 * Uploads day-off change requests and saves them back with the server ids. handleResponse pairs
 * each request with the id at the same position, sets status 3 and clears the new-entry flag. It
 * inserts the whole list through the day-off DAO before touching the txn_dayoff_request sequence.
 */
package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.entry.DayoffChangeRequest;

import java.util.ArrayList;
import java.util.List;

public class PostDayOffTask extends DataSyncCallback<long[], DayoffChangeRequest> {
    public PostDayOffTask(Context context, PplusDb db, String username, int pageSize, List<DayoffChangeRequest> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<DayoffChangeRequest> items) {
        return syncApi.postDayoffRequests(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        // A null body leaves both the local requests and the sequence untouched.
        if (responseIds == null) {
            return;
        }
        int i = 0;
        //store the host ids and clear the new-entry flag
        List<DayoffChangeRequest> result = new ArrayList<>();
        for (DayoffChangeRequest dayOff: getItems()) {
            // Pairing is by position, so the response needs at least one id per item or the
            // indexing fails.
            dayOff.setHostId(responseIds[i++]);
            dayOff.setStatus(3);
            dayOff.setNewEntry(0);
            result.add(dayOff);
        }
        getDb().getDayOffDao().insertDayOffs(result);
        long id = getDb().getSequenceStore().getSequenceValue("txn_dayoff_request");
        getDb().getSequenceStore().setSequenceValue("txn_dayoff_request", id);
        timber.log.Timber.d("Posted %s messages", getItems().size());
    }
}

/*
 * Uploads shift swap requests and saves them back with the server ids, status 3 and the new-entry
 * flag cleared. handleResponse assigns ids by position and stores the list through insertSchedules
 * on the schedule request DAO. It then advances the txn_swap_schedule_request sequence by one.
 */
package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.entry.ShiftChangeRequest;

import java.util.ArrayList;
import java.util.List;

public class PostSwapScheduleTask extends DataSyncCallback<long[], ShiftChangeRequest> {

    public PostSwapScheduleTask(Context context, PplusDb db, String username, int pageSize, List<ShiftChangeRequest> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<ShiftChangeRequest> items) {
        return syncApi.postSwapSchedules(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        if (responseIds == null) {
            return;
        }
        int i = 0;
        List<ShiftChangeRequest> entries = new ArrayList<>();
        for (ShiftChangeRequest entry : getItems()) {
            // The response must hold one id per request, in the same order; fewer ids throws
            // ArrayIndexOutOfBoundsException.
            entry.setHostId(responseIds[i++]);
            entry.setNewEntry(0);
            entry.setStatus(3);
            entries.add(entry);
        }

        getDb().getScheduleRequestDao().insertSchedules(entries);

        timber.log.Timber.d("Posted %s swap schedule requests", getItems().size());
        long id = getDb().getSequenceStore().getSequenceValue("txn_swap_schedule_request");
        // Incremented only after the insert returns; for example, 7 becomes 8.
        getDb().getSequenceStore().setSequenceValue("txn_swap_schedule_request", id + 1);

    }
}

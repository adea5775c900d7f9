/*
 * Uploads leave requests and saves them back with their server ids. handleResponse pairs ids with
 * items by position, clears the new-entry flag and inserts the list through the leave DAO, then
 * touches the txn_leave sequence.
 */
package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.entry.LeaveRequest;

import java.util.ArrayList;
import java.util.List;

public class PostLeaveTask extends DataSyncCallback<long[], LeaveRequest> {
    public PostLeaveTask(Context context, PplusDb db, String username, int pageSize, List<LeaveRequest> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<LeaveRequest> items) {
        return syncApi.postLeaves(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        if (responseIds == null) {
            return;
        }
        int i = 0;
        //store the host ids and clear the new-entry flag
        List<LeaveRequest> result = new ArrayList<>();
        for (LeaveRequest leave: getItems()) {
            // Indexing by position needs at least one id per item.
            leave.setHostId(responseIds[i++]);
            // Status 6 is kept as it is and every other status becomes 3; for example, a leave at
            // 2 is saved as 3, while one at 6 keeps 6.
            if (leave.getStatus() != 6) {
                leave.setStatus(3);
            }
            leave.setNewEntry(0);
            result.add(leave);
        }
        getDb().getLeaveDao().insertAll(result);
        long id = getDb().getSequenceStore().getSequenceValue("txn_leave");
        getDb().getSequenceStore().setSequenceValue("txn_leave", id);
        // Logged only after insertAll returns without throwing.
        timber.log.Timber.d("Posted %s leaves", getItems().size());
    }
}

/*
 * Uploads attendance-in records and stores the returned server ids on them. handleResponse assigns
 * ids by position, clears the new-entry flag and saves the records. It then advances the
 * txn_attendance_in sequence by one and records the current UTC time under LAST_SYNC_DATE.
 */
package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.port.TimeProvider;
import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.entry.AttendanceRecord;
import app.preferences.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class PostAttendanceInTask extends DataSyncCallback<long[], AttendanceRecord> {

    private final PreferenceStore preferences;
    private final TimeProvider timeProvider;

    public PostAttendanceInTask(Context context, PplusDb db, String username, int pageSize, List<AttendanceRecord> items, PreferenceStore preferences, TimeProvider provider) {
        super(context, db, username, pageSize, items);
        this.preferences = preferences;
        this.timeProvider = provider;

    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<AttendanceRecord> items) {
        return syncApi.postAttendanceIns(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        // A null body returns before the save, so neither the sequence nor LAST_SYNC_DATE changes.
        if (responseIds == null) {
            return;
        }
        int i = 0;
        //store the host ids and clear the new-entry flag
        List<AttendanceRecord> result = new ArrayList<>();
        for (AttendanceRecord record: getItems()) {
            // Takes one id per item, in order; fewer ids than items throws
            // ArrayIndexOutOfBoundsException.
            record.setHostId(responseIds[i++]);
            record.setNewEntry(0);
            result.add(record);
        }
        getDb().getAttendanceDao().saveRecords(result);
        timber.log.Timber.d("Posted %s attendance ins", getItems().size());
        long id = getDb().getSequenceStore().getSequenceValue("txn_attendance_in");
        getDb().getSequenceStore().setSequenceValue("txn_attendance_in", id + 1);
        // Written only after the records are saved, in ISO-8601 form with milliseconds and a
        // literal Z suffix.
        preferences.putString("LAST_SYNC_DATE", this.timeProvider.getCurrentTime().formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }
}

/*
 * Uploads GPS taggings and stores each returned server id in the tagging's local id field.
 * handleResponse assigns ids by position, clears the new-entry flag and writes the list through
 * the DAO's insertion adapter inside one transaction. PostAttachmentTask later finds these rows by
 * local_id.
 */
package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.WelraVikTagging;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.dao.GpsTaggingDao;

import java.util.ArrayList;
import java.util.List;

public class PostGpsTaggingTask extends DataSyncCallback<long[], WelraVikTagging> {
    public PostGpsTaggingTask(Context context, PplusDb db, String username, int pageSize, List<WelraVikTagging> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<WelraVikTagging> items) {
        return syncApi.postGpsTaggings(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        if (responseIds == null) {
            // Nothing is saved when the body is null.
            return;
        }
        int i = 0;
        List<WelraVikTagging> result = new ArrayList<>();
        for (WelraVikTagging tagging : getItems()) {
            // Unlike the other upload tasks, this one puts the server id into the local id; one id
            // per item is required.
            tagging.setLocalId(responseIds[i++]);
            tagging.setNewEntry(0);
            result.add(tagging);
        }
        GpsTaggingDao gpsTaggingDao = getDb().gpsTaggingDao();
        gpsTaggingDao.database.assertNotSuspendingTransaction();
        gpsTaggingDao.database.beginTransaction();
        // Insert and commit happen together; an exception skips setTransactionSuccessful, so
        // endTransaction rolls back the whole batch.
        try {
            gpsTaggingDao.gpsTaggingInsertionAdapter.insert(result);
            gpsTaggingDao.database.setTransactionSuccessful();
        } finally {
            gpsTaggingDao.database.endTransaction();
        }
        long id = getDb().getSequenceStore().getSequenceValue("txn_gps_tagging");
        getDb().getSequenceStore().setSequenceValue("txn_gps_tagging", id);
        timber.log.Timber.d("Posted %s store gps taggings", getItems().size());
    }
}

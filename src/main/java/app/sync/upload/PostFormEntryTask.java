/*
 * Uploads form submissions, then refreshes each one locally with its server id. For every item it
 * loads the form definition and reads the submission's stored attendance_in_id by its id, then
 * copies that value onto the submission. It sets status 3 only when the form's status is 1,
 * assigns the response id at the same position and clears the new-entry and for-sending flags. All
 * updated submissions are written in one updateForms call after the loop.
 */
package app.sync.upload;

import android.content.Context;
import android.database.Cursor;

import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.Forms;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.dao.FormTransactionDao;
import app.attendance.entry.FormSubmission;

import java.util.ArrayList;
import java.util.List;

public class PostFormEntryTask extends DataSyncCallback<long[], FormSubmission> {

    public PostFormEntryTask(Context context, PplusDb db, String username, int pageSize, List<FormSubmission> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<FormSubmission> items) {
        return syncApi.postFormEntries(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        long[] responseIds = (long[]) response;
        if (responseIds == null) {
            return;
        }
        //store the host ids and clear the new-entry flag
        List<FormSubmission> result = new ArrayList<>();
        int i = 0;
        for (FormSubmission submission: getItems()) {
            Forms form = getDb().getFormDao().findForm(submission.getFormId());
            FormTransactionDao formDao = (FormTransactionDao) getDb().getFormDao();
            long submissionId = submission.getId();
            // Reading attendance_in_id back from the table keeps the stored link rather than
            // whatever value the in-memory submission holds.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT attendance_in_id FROM txn_form_transaction WHERE id = ?", 1);
            query.bindLong(1, submissionId);
            formDao.database.assertNotSuspendingTransaction();
            Cursor cursor = androidx.room.util.DBUtil.query(formDao.database, query, false, null);
            long txnSubAttIn;
            try {
                // When no row matches, the value is 0, and 0 then overwrites the submission's
                // attendance-in id.
                txnSubAttIn = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            } finally {
                cursor.close();
                query.release();
            }

            if (form.getStatus() == 1) {
                submission.setStatus(3);
            }
            submission.setAttendanceInId(txnSubAttIn);
            // Ids are taken by position, so the response must cover every item.
            submission.setHostId(responseIds[i++]);
            submission.setNewEntry(0);
            submission.setForSending(0);
            result.add(submission);
        }
        getDb().getFormDao().updateForms(result);
        timber.log.Timber.d("Posted %s form transactions", getItems().size());
    }
}

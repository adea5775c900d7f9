package app.sync.upload;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.api.SyncApi;
import app.sync.base.DataSyncCallback;
import app.attendance.dao.FormTransactionDao;
import app.attendance.entry.FormAnswer;

import java.util.ArrayList;
import java.util.List;

public class PostFormTransactionTask extends DataSyncCallback<long[], FormAnswer> {

    public PostFormTransactionTask(Context context, PplusDb db, String username, int pageSize, List<FormAnswer> items) {
        super(context, db, username, pageSize, items);
    }

    @Override
    public retrofit2.Call<long[]> createRequest(SyncApi syncApi, String username, int pageSize, List<FormAnswer> items) {
        return syncApi.postFormTransactions(username, pageSize, items);
    }

    @Override
    public void handleResponse(Object response) {
        // The response ids are never read; the new ids come from findIdByHostId instead.
        saveFormTransactions();
    }

    /**
     * Each answer's FormTxnId is replaced by what findIdByHostId returns for the old value, and the
     * answer is marked not-for-sending with status 3. All answers are saved in one batch after the
     * loop.
     */
    public void saveFormTransactions() {
        List<FormAnswer> result = new ArrayList<>();
        for (FormAnswer answer: getItems()) {
            long formId = getDb().getFormDao().findIdByHostId(answer.getFormTxnId());
            answer.setForSending(0);
            answer.setStatus(3);
            answer.setFormTxnId(formId);
            result.add(answer);
        }
        FormTransactionDao formDao = (FormTransactionDao) getDb().getFormDao();
        formDao.database.assertNotSuspendingTransaction();
        formDao.database.beginTransaction();
        try {
            formDao.formAnswerReplaceAdapter.insert(result);
            formDao.database.setTransactionSuccessful();
        } finally {
            formDao.database.endTransaction();
        }
        timber.log.Timber.d("Posted %s form transactions", getItems().size());
    }


}

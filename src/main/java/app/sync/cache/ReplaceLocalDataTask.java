/*
 * Downloads the day-off records from the sync API and replaces the local day-off table with them.
 * fetchData builds the Retrofit call from the auth token, version and sponsored-access values that
 * the base task supplies, and saveData takes the fetched list and writes it through the generated
 * Room DAO internals. Both steps run on the same Room database, so the inner begin/end pairs nest
 * inside the outer transaction and only the outer endTransaction commits.
 */
package app.sync.cache;

import android.content.Context;

import com.peldato.data.cache.PplusDb;

import app.sync.services.ApiProvider;
import app.sync.download.base.BaseDownloadTask;
import app.attendance.dao.DayoffDaoImpl;
import app.attendance.entry.DayoffInfo;

import java.util.List;

public class ReplaceLocalDataTask extends BaseDownloadTask {

    public ReplaceLocalDataTask(Context context, PplusDb db, String username, long userId, int numOfLatestRecords) {
        super(context, db, username, userId, numOfLatestRecords);
    }

    @Override
    public retrofit2.Call<List<DayoffInfo>> fetchData() {
        return ApiProvider.getInstance(getContext())
                .getSyncApi()
                .fetchDayoffInfos(getAuthToken(), getVersion(), getSponsoredAccess());
    }

    @Override
    public void saveData(Object o) {
        // Cast without a check; an object of any other type fails here with ClassCastException.
        List<DayoffInfo> data = (List<DayoffInfo>) o;
        // clear the table first, then insert the fetched records
        DayoffDaoImpl dayoffDao = (DayoffDaoImpl) getDb().getDayOffDao();
        dayoffDao.database.assertNotSuspendingTransaction();
        // The prepared delete statement is borrowed from the DAO and must be released, which the
        // finally block does even when the delete throws.
        androidx.sqlite.db.SupportSQLiteStatement statement = dayoffDao.__preparedStmtOfDeleteDayoff.acquire();
        dayoffDao.database.beginTransaction();
        try {
            dayoffDao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dayoffDao.database.setTransactionSuccessful();
            } finally {
                dayoffDao.database.endTransaction();
                dayoffDao.__preparedStmtOfDeleteDayoff.release(statement);
            }
            // Delete and insert run in separate inner blocks inside one outer transaction, so a
            // failure while inserting brings back the deleted rows.
            DayoffDaoImpl insertDao = (DayoffDaoImpl) getDb().getDayOffDao();
            insertDao.database.assertNotSuspendingTransaction();
            insertDao.database.beginTransaction();
            try {
                insertDao.__insertionAdapterOfDayoffInfo.insert(data);
                insertDao.database.setTransactionSuccessful();
            } finally {
                insertDao.database.endTransaction();
            }
            dayoffDao.database.setTransactionSuccessful();
        } finally {
            dayoffDao.database.endTransaction();
        }
    }
}

/*
 * Supplies paging data sources that run a caller-given query on the store DAO's database; each
 * StoreSummaryQuery it creates watches app_store, so edits to that table invalidate the loaded
 * pages.
 */
package app.attendance.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.timekeeping.model.Branch;

public class StoreSummaryFactory extends DataSource.Factory<Integer, Branch> {
    public final StoreDao storeDao;
    public final RoomSQLiteQuery statement;

    public StoreSummaryFactory(StoreDao storeDao, RoomSQLiteQuery statement) {
        this.storeDao = storeDao;
        this.statement = statement;
    }

    @Override
    public DataSource<Integer, Branch> create() {
        return new StoreSummaryQuery(this, this.storeDao.database, statement, false, new String[]{"app_store"});
    }
}

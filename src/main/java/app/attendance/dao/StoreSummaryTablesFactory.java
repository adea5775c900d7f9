/*
 * Supplies paging data sources for a caller-given store query and registers app_store,
 * txn_itinerary and txn_attendance_in, so a change to any of the three invalidates the current
 * pages.
 */
package app.attendance.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.timekeeping.model.Branch;

public class StoreSummaryTablesFactory extends DataSource.Factory<Integer, Branch> {
    public final StoreDao storeDao;
    public final RoomSQLiteQuery statement;

    public StoreSummaryTablesFactory(StoreDao storeDao, RoomSQLiteQuery statement) {
        this.storeDao = storeDao;
        this.statement = statement;
    }

    @Override
    public DataSource<Integer, Branch> create() {
        return new StoreSummaryTablesQuery(this, this.storeDao.database, statement, false, new String[]{"app_store", "txn_itinerary", "txn_attendance_in"});
    }
}

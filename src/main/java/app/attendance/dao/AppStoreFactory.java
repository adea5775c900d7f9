/*
 * Gives the paging library a new data source of Branch rows on each create() call, built from the
 * DAO's database, the stored query and the app_store table name.
 */
package app.attendance.dao;

import app.timekeeping.model.Branch;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

public class AppStoreFactory extends DataSource.Factory<Integer, Branch> {

    public final StoreDao database;
    public final RoomSQLiteQuery query;

    public AppStoreFactory(StoreDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public DataSource create() {
        // Each call builds a new source, passing false and the table name app_store along with the
        // query.
        return new StoreSummaryPagingQuery(
                this,
                database.database,
                query,
                false,
                "app_store");
    }
}

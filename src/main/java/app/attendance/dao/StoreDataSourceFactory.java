/*
 * Supplies a paging source of Branch rows keyed by Integer. Each create() call builds a fresh
 * AppStoreLoader from StoreDao's database, the held query and the "app_store" table name.
 */
package app.attendance.dao;

import androidx.paging.DataSource;

import app.timekeeping.model.Branch;
import androidx.room.RoomSQLiteQuery;

public class StoreDataSourceFactory extends DataSource.Factory<Integer, Branch> {
  public final RoomSQLiteQuery query;

  public final StoreDao database;

  public StoreDataSourceFactory(StoreDao database, RoomSQLiteQuery query) {
    this.database = database;
    this.query = query;
  }

  @Override
  public DataSource create() {
    return new AppStoreLoader(this,database.database,query,false,"app_store");
  }
}

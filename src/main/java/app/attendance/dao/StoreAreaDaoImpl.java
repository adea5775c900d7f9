/*
 * Holds an insertion adapter that writes StoreArea objects into app_store_area through the
 * database passed to the constructor; the class defines no query or write methods itself.
 */
package app.attendance.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldato.data.cache.room.model.StoreArea;

@SuppressWarnings("unchecked")
public final class StoreAreaDaoImpl implements RemoteDaoMarker {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<StoreArea> __insertionAdapterOfStoreArea;

    public StoreAreaDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfStoreArea = new EntityInsertionAdapter<StoreArea>(database) {
           @Override
           public String createQuery() {
              // nullif turns an id of 0 into NULL, so a new area is inserted without an explicit
              // key, while a row that conflicts is replaced.
              return "INSERT OR REPLACE INTO `app_store_area` (`id`,`code`,`name`,`status`) VALUES (nullif(?, 0),?,?,?)";
           }

           @Override
           public void bind(SupportSQLiteStatement stmt, StoreArea value) {
              stmt.bindLong(1, value.getId());
              if (value.getCode() == null) {
                 stmt.bindNull(2);
              } else {
                 stmt.bindString(2, value.getCode());
              }
              if (value.getName() == null) {
                 stmt.bindNull(3);
              } else {
                 stmt.bindString(3, value.getName());
              }
              stmt.bindLong(4, value.getStatus());
           }
        };
    }
}

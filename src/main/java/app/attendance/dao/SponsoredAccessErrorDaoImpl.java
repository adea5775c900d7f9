/*
 * Holds an insertion adapter that writes SyncError objects into app_sponsored_access_error, bound
 * to the database passed to the constructor. The class declares no methods of its own, so the
 * adapter field is its only way to write.
 */
package app.attendance.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attendance.entry.SyncError;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class SponsoredAccessErrorDaoImpl implements SponsoredAccessErrorDao {
   public final RoomDatabase database;

   public final EntityInsertionAdapter<SyncError> __insertionAdapterOfSyncError;

   public SponsoredAccessErrorDaoImpl(RoomDatabase database) {
      this.database = database;
      new AtomicBoolean(false);
      this.__insertionAdapterOfSyncError = new EntityInsertionAdapter<SyncError>(database) {
         @Override
         public String createQuery() {
            // REPLACE overwrites a conflicting row, and nullif(?, 0) turns an id of 0 into NULL,
            // so an unsaved error is inserted without an explicit key.
            return "INSERT OR REPLACE INTO `app_sponsored_access_error` (`id`,`error_code`,`error_count`,`modified_date`) VALUES (nullif(?, 0),?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, SyncError value) {
            // Parameter numbers follow the column order above; a null error code or modified date
            // is bound as SQL NULL.
            stmt.bindLong(1, value.getId());
            if (value.getErrorCode() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getErrorCode());
            }
            stmt.bindLong(3, value.getErrorCount());
            if (value.getModifiedDate() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getModifiedDate());
            }
         }
      };
      new AtomicBoolean(false);
   }
}

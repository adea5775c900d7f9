/*
 * Implements the stock-status DAO over the osa_status table on a Room database. Two insertion
 * adapters bind a StockStatus into the same ten-column insert, one skipping rows that conflict
 * with existing ones and one replacing them. Delete builds a one-off adapter keyed on id. Every
 * write runs inside its own transaction that commits only when the adapter call returns without
 * throwing, and getAll reads the whole table back into StockStatus objects.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.inventory.model.StockStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class OsaStatusDaoImpl extends BaseOsaStatusDao
{
    /**
     * Shared by every method; writes open and close transactions on it and reads run cursors
     * against it.
     */
    public final RoomDatabase db;
    /**
     * INSERT OR IGNORE adapter used by insertAllIgnore and insertAndReturnId; a row that conflicts
     * with an existing one is skipped and the stored row kept.
     */
    public final EntityInsertionAdapter<StockStatus> __insertionAdapterOfStockStatus;
    /**
     * INSERT OR REPLACE adapter used by upsertAll and upsertAndReturnId; on a conflict SQLite
     * deletes the existing row and inserts the new one, so every column is overwritten.
     */
    public final EntityInsertionAdapter<StockStatus> __upsertionAdapterOfStockStatus;


    public OsaStatusDaoImpl(final RoomDatabase _db)
    {
        this.db = _db;
        // Built once here and reused by each write rather than created per call.
        this.__insertionAdapterOfStockStatus = new EntityInsertionAdapter<StockStatus>(_db) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final StockStatus value)
            {
                // Bind positions 1 to 10 follow the column list in createQuery(), so adding or moving a
                // column means changing both together. Null strings are bound as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                stmt.bindLong(3, value.getReason());
                stmt.bindLong(4, value.getStockStatus());
                stmt.bindLong(5, value.getIsActive());
                stmt.bindLong(6, value.getVersion());
                stmt.bindLong(7, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModifiedDateTime());
                }
                stmt.bindLong(10, value.getStatus());
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `osa_status` (`id`,`description`,`reason`,`stock_status`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds exactly as the insertion adapter above and differs only in the conflict clause of
        // createQuery, so a change to one bind must be made in both.
        this.__upsertionAdapterOfStockStatus = new EntityInsertionAdapter<StockStatus>(_db) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final StockStatus value)
            {
                stmt.bindLong(1, value.getId());
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                stmt.bindLong(3, value.getReason());
                stmt.bindLong(4, value.getStockStatus());
                stmt.bindLong(5, value.getIsActive());
                stmt.bindLong(6, value.getVersion());
                stmt.bindLong(7, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModifiedDateTime());
                }
                stmt.bindLong(10, value.getStatus());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `osa_status` (`id`,`description`,`reason`,`stock_status`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Inserts the whole list in one transaction, skipping conflicting rows. If any insert throws,
     * endTransaction runs without setTransactionSuccessful and the whole batch is rolled back. An
     * empty list commits an empty transaction.
     */
    @Override
    public void insertAllIgnore(final List<StockStatus> statuses) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.__insertionAdapterOfStockStatus.insert(statuses);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertAllIgnore, but conflicting rows are replaced, so upserting
     * a status with an existing id overwrites all ten columns of the stored row.
     */
    @Override
    public void upsertAll(final List<StockStatus> statuses) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.__upsertionAdapterOfStockStatus.insert(statuses);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<StockStatus> getAll() {
        // Reads every row with no filter or ordering; columns are then located by name, so a
        // renamed column throws at getColumnIndexOrThrow instead of reading the wrong data.
        final String _sql = "SELECT * FROM osa_status";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stock_status");
            final int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int moduleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            final int modDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            final int recordStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Each row builds a fresh StockStatus field by field, using the setters that match the
            // bound columns.
            final List<StockStatus> list = new ArrayList<StockStatus>(cursor.getCount());
            while (cursor.moveToNext()) {
                final StockStatus item_shelf_rule = new StockStatus();
                item_shelf_rule.setId (cursor.getLong(idIndex));
                item_shelf_rule.setDescription (cursor.getString(descIndex));
                item_shelf_rule.setReason (cursor.getLong(reasonIndex));
                item_shelf_rule.setStockStatus (cursor.getInt(statusIndex));
                item_shelf_rule.setIsActive (cursor.getInt(activeIndex));
                item_shelf_rule.setVersion (cursor.getLong(versionIndex));
                item_shelf_rule.setModuleId (cursor.getInt(moduleIndex));
                item_shelf_rule.setModifiedBy(cursor.getString(modifiedByIndex));
                item_shelf_rule.setModifiedDateTime(cursor.getString(modDateIndex));
                item_shelf_rule.setStatus(cursor.getInt(recordStatusIndex));

                list.add(item_shelf_rule);
            }
            return list;
        } finally {
            cursor.close();
            // Closes the cursor before returning the statement to Room's pool, including when
            // mapping throws.
            _statement.release();
        }
    }

    /**
     * Deletes by id alone, so the passed entity's other field values are not compared. A new
     * adapter is created for each call and run inside a transaction; deleting an id that is not
     * stored changes nothing and does not throw.
     */
    @Override
    public void delete(final StockStatus entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<StockStatus>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `osa_status` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, StockStatus value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one status with OR IGNORE in its own transaction and returns the id that the
     * adapter's insertAndReturnId reports.
     */
    @Override
    public long insertAndReturnId(final StockStatus entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = __insertionAdapterOfStockStatus.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces any conflicting row and returns the row id from the adapter; the transaction
     * commits only after the insert has succeeded.
     */
    @Override
    public long upsertAndReturnId(final StockStatus entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = __upsertionAdapterOfStockStatus.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The database this DAO runs on, under the name OsaRulesImpl reads it by (roomDatabase).
     */
    public RoomDatabase getRoomDatabase() {
        return db;
    }
}

/*
 * Persists UomConversion rows in the conversion table. Two insertion adapters bind the same eleven
 * columns in the same order and differ only in their conflict clause: IGNORE keeps an existing
 * row, while REPLACE overwrites it. Every write method runs in its own transaction, so a failure
 * anywhere in a batch rolls the whole batch back. getAll reads the table back column by column
 * into new UomConversion objects. delete removes a row by id only.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.inventory.model.UomConversion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConversionDao extends ItemDao {
    public final RoomDatabase db;
    /**
     * Used by insertAllIgnore and insertAndReturnId. A row whose key already exists is skipped,
     * not changed.
     */
    public final EntityInsertionAdapter<UomConversion> insertIgnoreAdapter;
    /**
     * Used by upsertAll and upsertAndReturnId. A conflicting row is deleted and then re-inserted
     * with the new values.
     */
    public final EntityInsertionAdapter<UomConversion> insertReplaceAdapter;

    public ConversionDao(RoomDatabase database) {
        super();
        this.db = database;
        // The id goes through nullif(?, 0), so an entity whose id is still 0 is inserted with a
        // NULL id. When id is the table's integer primary key, SQLite then assigns a fresh rowid.
        // Any other id is stored as given.
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value0) {
                UomConversion entity = (UomConversion) value0;
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getItemId());
                statement.bindLong(3, entity.getFromUomId());
                statement.bindLong(4, entity.getToUomId());
                statement.bindDouble(5, entity.getValue());
                statement.bindLong(6, entity.getIsActive());
                statement.bindLong(7, entity.getVersion());
                statement.bindLong(8, entity.getModuleId());
                String modifiedBy = entity.getModifiedBy();
                // Nullable text columns must be bound explicitly as NULL. The other nine values
                // are primitives and are always bound.
                if (modifiedBy == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, modifiedBy);
                }
                String modifiedDatetime = entity.getModifiedDateTime();
                if (modifiedDatetime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, modifiedDatetime);
                }
                statement.bindLong(11, entity.getStatus());
            }

            @Override
            public String createQuery() {
                // The placeholder order must match the bind indexes above: 1 is id, through 11 is
                // status. Reordering one without the other would write values into the wrong
                // columns.
                return "INSERT OR IGNORE INTO `conversion` (`id`,`item_id`,`from_uom_id`,`to_uom_id`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value0) {
                UomConversion entity = (UomConversion) value0;
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getItemId());
                statement.bindLong(3, entity.getFromUomId());
                statement.bindLong(4, entity.getToUomId());
                statement.bindDouble(5, entity.getValue());
                statement.bindLong(6, entity.getIsActive());
                statement.bindLong(7, entity.getVersion());
                statement.bindLong(8, entity.getModuleId());
                String modifiedBy = entity.getModifiedBy();
                if (modifiedBy == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, modifiedBy);
                }
                String modifiedDatetime = entity.getModifiedDateTime();
                if (modifiedDatetime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, modifiedDatetime);
                }
                statement.bindLong(11, entity.getStatus());
            }

            @Override
            public String createQuery() {
                // REPLACE removes the existing row that conflicts on any unique key before
                // inserting. Columns this statement does not set therefore fall back to their
                // defaults rather than keeping old values.
                return "INSERT OR REPLACE INTO `conversion` (`id`,`item_id`,`from_uom_id`,`to_uom_id`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<UomConversion> entities) {
        // This is Room's guard that this blocking call is not made from inside a coroutine
        // (suspending) transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so an exception on any entity undoes
            // the earlier ones. An empty list commits nothing.
            this.insertIgnoreAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<UomConversion> entities) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // For example, an entity with id 5 replaces the stored row 5. An entity with id 0
            // becomes a new row because of nullif.
            this.insertReplaceAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<UomConversion> getAll() {
        // The query takes no arguments, so it is acquired with zero bind slots. It is returned to
        // Room's pool in finally, after the cursor closes.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM conversion", 0);
        RoomDatabase roomDatabase = this.db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "from_uom_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "to_uom_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Columns are located by name, so the table's column order does not matter. A missing
            // column throws before any row is read.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                UomConversion uomConversion = new UomConversion();
                uomConversion.setId(cursor.getLong(columnIndexOrThrow));
                uomConversion.setItemId(cursor.getLong(columnIndexOrThrow2));
                uomConversion.setFromUomId(cursor.getLong(columnIndexOrThrow3));
                uomConversion.setToUomId(cursor.getLong(columnIndexOrThrow4));
                uomConversion.setValue(cursor.getDouble(columnIndexOrThrow5));
                uomConversion.setIsActive(cursor.getInt(columnIndexOrThrow6));
                uomConversion.setVersion(cursor.getLong(columnIndexOrThrow7));
                uomConversion.setModuleId(cursor.getInt(columnIndexOrThrow8));
                // NULL text columns come back as null strings on the entity.
                uomConversion.setModifiedBy(cursor.getString(columnIndexOrThrow9));
                uomConversion.setModifiedDateTime(cursor.getString(columnIndexOrThrow10));
                uomConversion.setStatus(cursor.getInt(columnIndexOrThrow11));
                arrayList.add(uomConversion);
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public void delete(final UomConversion entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // A fresh deletion adapter is built on every call and matches only on id, so the other
            // fields of the entity are not checked. An id with no row deletes nothing, and the
            // count returned by handle is discarded.
            new EntityDeletionOrUpdateAdapter<UomConversion>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `conversion` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, UomConversion value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final UomConversion entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the new rowid. When IGNORE skips a conflicting row, no row is inserted and
            // Android's insert reports -1.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final UomConversion entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // With REPLACE, the returned rowid is the one of the newly written row, including when
            // it replaced an old one.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }
}

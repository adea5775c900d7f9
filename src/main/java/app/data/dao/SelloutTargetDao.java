/*
 * Stores SelloutTarget rows in the sellout_target table, one target amount per owner, year and
 * month, with status and audit fields. Two insertion adapters bind the same ten columns and differ
 * only in IGNORE versus REPLACE on conflict. An id of 0 is turned into NULL so that new rows can
 * receive generated keys. Every write runs in its own transaction. Reads cover the full table,
 * delete by id, and getLastVersion, which finds the highest stored version number.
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
import app.inventory.model.SelloutTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SelloutTargetDao extends ProductDao {
    public final RoomDatabase db;
    /**
     * Backs insertAllIgnore and insertAndReturnId. An existing row with the same key is kept
     * unchanged.
     */
    public final EntityInsertionAdapter<SelloutTarget> insertIgnoreAdapter;
    /**
     * Backs upsertAll and upsertAndReturnId. A conflicting row is removed and the incoming one
     * written in its place.
     */
    public final EntityInsertionAdapter<SelloutTarget> insertReplaceAdapter;

    public SelloutTargetDao(RoomDatabase database) {
        super();
        this.db = database;
        // Passing id 0 through nullif inserts a NULL id, so a new target gets a generated key when
        // id is the integer primary key. Ids from elsewhere are kept as given.
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value0) {
                SelloutTarget entity = (SelloutTarget) value0;
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getOwnerId());
                statement.bindLong(3, entity.getYear());
                statement.bindLong(4, entity.getMonth());
                // The target amount is the only real-valued column and is bound as a double.
                statement.bindDouble(5, entity.getSelloutTarget());
                statement.bindLong(6, entity.getStatus());
                // The three text fields, created date, modified datetime and modified by, may be
                // null and are bound as SQL NULL in that case.
                String createdDate = entity.getCreatedDate();
                if (createdDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, createdDate);
                }
                String modifiedDatetime = entity.getModifiedDatetime();
                if (modifiedDatetime == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, modifiedDatetime);
                }
                String modifiedBy = entity.getModifiedBy();
                if (modifiedBy == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, modifiedBy);
                }
                // Version is bound last, at index 10. getLastVersion later reads this column back
                // to find the newest row.
                statement.bindLong(10, entity.getVersion());
            }

            @Override
            public String createQuery() {
                // Ten placeholders line up with bind indexes 1 to 10 above. Adding a field
                // requires matching edits to the column list, the placeholders and both bind
                // methods.
                return "INSERT OR IGNORE INTO `sellout_target` (`id`,`owner_id`,`year`,`month`,`sellout_target`,`status`,`created_date`,`modified_datetime`,`modified_by`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value0) {
                SelloutTarget entity = (SelloutTarget) value0;
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getOwnerId());
                statement.bindLong(3, entity.getYear());
                statement.bindLong(4, entity.getMonth());
                statement.bindDouble(5, entity.getSelloutTarget());
                statement.bindLong(6, entity.getStatus());
                String createdDate = entity.getCreatedDate();
                if (createdDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, createdDate);
                }
                String modifiedDatetime = entity.getModifiedDatetime();
                if (modifiedDatetime == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, modifiedDatetime);
                }
                String modifiedBy = entity.getModifiedBy();
                if (modifiedBy == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, modifiedBy);
                }
                statement.bindLong(10, entity.getVersion());
            }

            @Override
            public String createQuery() {
                // The same column list and binding as the IGNORE form, with only the conflict
                // clause changed.
                return "INSERT OR REPLACE INTO `sellout_target` (`id`,`owner_id`,`year`,`month`,`sellout_target`,`status`,`created_date`,`modified_datetime`,`modified_by`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<SelloutTarget> entities) {
        // This is Room's guard that this blocking call is not made inside a coroutine (suspending)
        // transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list is written in one transaction, so a failure on any target undoes the
            // earlier inserts, and an empty list changes nothing.
            this.insertIgnoreAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<SelloutTarget> entities) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // For example, a target with id 3 overwrites stored row 3, while a target with id 0 is
            // added as a new row.
            this.insertReplaceAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<SelloutTarget> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM sellout_target", 0);
        RoomDatabase roomDatabase = this.db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "sellout_target");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            // The list is presized to the row count, and an empty table gives an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Constructor arguments follow the column order id, owner_id, year, month,
                // sellout_target, status, created_date, modified_datetime, modified_by, version.
                // Swapping two argument positions of the same type would compile but silently
                // store the wrong values.
                arrayList.add(new SelloutTarget(cursor.getLong(columnIndexOrThrow), cursor.getLong(columnIndexOrThrow2), cursor.getInt(columnIndexOrThrow3), cursor.getInt(columnIndexOrThrow4), cursor.getDouble(columnIndexOrThrow5), cursor.getInt(columnIndexOrThrow6), cursor.getString(columnIndexOrThrow7), cursor.getString(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getLong(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public void delete(final SelloutTarget entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // A new deletion adapter matching on id alone is built each call. Other fields are not
            // compared, and an unknown id deletes nothing.
            new EntityDeletionOrUpdateAdapter<SelloutTarget>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `sellout_target` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, SelloutTarget value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final SelloutTarget entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the new rowid, or -1 when IGNORE skipped the insert because the key already
            // existed.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final SelloutTarget entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the rowid of the row written. A replaced row gets the id of the entity
            // passed in.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Highest stored version of sellout_target, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    public long getLastVersion() {
        // Sorting by version in descending order and keeping one row selects the maximum. For
        // example, stored versions 3, 9 and 5 give 9.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM sellout_target ORDER BY version DESC LIMIT 1", 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // An empty table gives no first row, so the method falls back to 0.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            // The cursor is closed before the pooled query is released, in finally, so both are
            // freed even if the read throws.
            _statement.release();
        }
    }
}

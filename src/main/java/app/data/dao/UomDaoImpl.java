/*
 * Implements the uom DAO over Room. Two adapters write the same nine columns and differ only on
 * key conflicts: one keeps the stored row and the other replaces it. Each write wraps its adapter
 * call in a single transaction that commits only after the call returns. getAll reads the whole
 * table through a pooled query that is released afterwards.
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

import app.inventory.model.Uom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UomDaoImpl extends UomDao {
    /**
     * The database that both adapters and every method use.
     */
    public final RoomDatabase db;

    /**
     * INSERT OR IGNORE: an existing uom with the same key is left untouched.
     */
    public final EntityInsertionAdapter<Uom> insertAdapter;

    /**
     * INSERT OR REPLACE: a conflicting uom row is deleted and rewritten with the new values.
     */
    public final EntityInsertionAdapter<Uom> replaceAdapter;

    public UomDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<Uom>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `uom` (`id`,`long_name`,`short_name`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Uom uom) {
                // id is bound directly with no null branch. The name and modifier columns, by
                // contrast, bind SQL NULL when their getter returns null.
                supportSQLiteStatement.bindLong(1, uom.getId());
                if (uom.getLongName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uom.getLongName());
                }
                if (uom.getShortName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, uom.getShortName());
                }
                // is_active, version, module_id and status are bound as numbers without a null
                // check.
                supportSQLiteStatement.bindLong(4, uom.getIsActive());
                supportSQLiteStatement.bindLong(5, uom.getVersion());
                supportSQLiteStatement.bindLong(6, uom.getModuleId());
                if (uom.getModifiedBy() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, uom.getModifiedBy());
                }
                if (uom.getModifiedDateTime() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, uom.getModifiedDateTime());
                }
                supportSQLiteStatement.bindLong(9, uom.getStatus());
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<Uom>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `uom` (`id`,`long_name`,`short_name`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Uom uom) {
                // Must keep the same column order as the ignore adapter's bind; the two differ
                // only in their conflict clause.
                supportSQLiteStatement.bindLong(1, uom.getId());
                if (uom.getLongName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, uom.getLongName());
                }
                if (uom.getShortName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, uom.getShortName());
                }
                supportSQLiteStatement.bindLong(4, uom.getIsActive());
                supportSQLiteStatement.bindLong(5, uom.getVersion());
                supportSQLiteStatement.bindLong(6, uom.getModuleId());
                if (uom.getModifiedBy() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, uom.getModifiedBy());
                }
                if (uom.getModifiedDateTime() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, uom.getModifiedDateTime());
                }
                supportSQLiteStatement.bindLong(9, uom.getStatus());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<Uom> list) {
        // Throws when called from inside a suspending (coroutine) transaction of this database.
        this.db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction. An exception on any row rolls back the
        // earlier ones, while rows skipped for an existing key do not count as failures.
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<Uom> list) {
        this.db.assertNotSuspendingTransaction();
        // Replaces every conflicting row in one transaction, so either the whole list is written
        // or, on an exception, none of it.
        this.db.beginTransaction();
        try {
            this.replaceAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<Uom> getAll() {
        // Has no filter, order or limit, unlike the not-carried read, so every uom row is returned
        // whatever its status.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM uom", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int adjustColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int adjustColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int adjustColumnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int adjustColumnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int adjustColumnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int adjustColumnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int adjustColumnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int adjustColumnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // id, long_name, short_name and is_active go through the constructor, and the
                // remaining columns are set afterwards. NULL in a numeric column reads as 0 and in
                // a text column as null.
                Uom uom = new Uom(cursor.getLong(columnIndex), cursor.getString(adjustColumnIndex), cursor.getString(adjustColumnIndex2), cursor.getInt(adjustColumnIndex3));
                uom.setVersion(cursor.getLong(adjustColumnIndex4));
                uom.setModuleId(cursor.getInt(adjustColumnIndex5));
                uom.setModifiedBy(cursor.getString(adjustColumnIndex6));
                uom.setModifiedDateTime(cursor.getString(adjustColumnIndex7));
                uom.setStatus(cursor.getInt(adjustColumnIndex8));
                arrayList.add(uom);
            }
            return arrayList;
        } finally {
            // The cursor is closed first, then the query goes back to Room's pool. Neither may be
            // used after this.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void delete(final Uom entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Builds a new deletion adapter per call. Only the entity's id picks the row; if no
            // row has that id, nothing is deleted.
            new EntityDeletionOrUpdateAdapter<Uom>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `uom` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Uom value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final Uom entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Ignore adapter: if the key already exists, nothing is written and -1 comes back
            // instead of a row id.
            long _result = insertAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final Uom entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Replace adapter: returns the row id of the written row, whether it was new or
            // replaced an existing one.
            long _result = replaceAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }
}

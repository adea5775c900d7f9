/*
 * Room-style CycleDao implementation over the sellout_txn_type table, holding code, description,
 * active flag and version per row. Inserts go through an ignore adapter or a replace adapter with
 * identical bindings. Each write wraps its statements in a transaction that rolls back if they
 * throw. Reads acquire a pooled query, build one CycleEntity per row through its constructor, and
 * release the query after closing the cursor. getLastVersion reads the single highest version.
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

import app.inventory.model.CycleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SelloutTxnTypeDaoImpl extends CycleDao {

    public final RoomDatabase database;

    /**
     * Used by upsertAll and upsertAndReturnId; a clashing row is replaced by the new values.
     */
    public final EntityInsertionAdapter<CycleEntity> insertReplaceAdapter;

    /**
     * Used by insertAllIgnore and insertAndReturnId; a clashing row keeps its stored values.
     */
    public final EntityInsertionAdapter<CycleEntity> insertIgnoreAdapter;

    public SelloutTxnTypeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object vboxed) {
                CycleEntity value = (CycleEntity) vboxed;
                // Binding order is id, code, description, is_active, version, matching the column
                // list; a null code or description binds SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                stmt.bindLong(4, value.getIsActive());
                stmt.bindLong(5, value.getVersion());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) makes an id of 0 insert as NULL, leaving key choice to SQLite when
                // id is the rowid key. An entity with id 0 therefore never lands at key 0.
                return "INSERT OR IGNORE INTO `sellout_txn_type` (`id`,`code`,`description`,`is_active`,`version`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object vboxed) {
                CycleEntity vcycleTypeEntity = (CycleEntity) vboxed;
                stmt.bindLong(1, vcycleTypeEntity.getId());
                if (vcycleTypeEntity.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, vcycleTypeEntity.getCode());
                }
                if (vcycleTypeEntity.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, vcycleTypeEntity.getDescription());
                }
                stmt.bindLong(4, vcycleTypeEntity.getIsActive());
                stmt.bindLong(5, vcycleTypeEntity.getVersion());
            }

            @Override
            public String createQuery() {
                // Only the conflict rule differs from the ignore adapter; keep the two bind
                // methods identical.
                return "INSERT OR REPLACE INTO `sellout_txn_type` (`id`,`code`,`description`,`is_active`,`version`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<CycleEntity> entities) {
        // One transaction per batch: every entity in the list is stored, or, if any insert throws,
        // none are.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertIgnoreAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, as after an exception, this rolls back the rows
            // inserted so far.
            this.database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<CycleEntity> entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // List order decides the result: two entities with the same id leave the later one
            // stored.
            this.insertReplaceAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public List<CycleEntity> getAll() {
        // Zero bind arguments; the query is taken from Room's pool and must be released in
        // finally.
        final RoomSQLiteQuery vroomQuery = RoomSQLiteQuery.acquire("SELECT * FROM sellout_txn_type", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor vquery = DBUtil.query(this.database, vroomQuery, false, null);
        try {
            final int vidIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "id");
            final int vcodeIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "code");
            final int vdescriptionIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "description");
            final int visActiveIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "is_active");
            final int vversionIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "version");
            final List<CycleEntity> vresult = new ArrayList<CycleEntity>(vquery.getCount());
            while (vquery.moveToNext()) {
                // Values go to the constructor positionally (id, code, description, is_active,
                // version); reordering the constructor's parameters would silently swap fields.
                final CycleEntity item = new CycleEntity(vquery.getLong(vidIndexID), vquery.getString(vcodeIndexID), vquery.getString(vdescriptionIndexID), vquery.getInt(visActiveIndexID), vquery.getLong(vversionIndexID));
                vresult.add(item);
            }
            return vresult;
        } finally {
            vquery.close();
            // The cursor is closed before the pooled query is released, even when mapping throws.
            vroomQuery.release();
        }
    }

    @Override
    public void delete(final CycleEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deletes by id only; other fields of the entity are ignored, and a missing id deletes
            // nothing.
            new EntityDeletionOrUpdateAdapter<CycleEntity>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `sellout_txn_type` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, CycleEntity value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final CycleEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns -1 when OR IGNORE skipped the row, otherwise the new row's id.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final CycleEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id of the written row, which replaces any row with the same key.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Highest stored version of sellout_txn_type, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    public long getLastVersion() {
        // Sorting descending and taking one row yields the maximum; versions 3, 7 and 5 give 7.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM sellout_txn_type ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // moveToFirst is false only when no row came back, which gives the 0 default.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

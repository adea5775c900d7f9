/*
 * Stores Category entities in the reasons table through Room. Writes go through one of two
 * insertion adapters, which share an eight-column binding and differ only in conflict rule: ignore
 * or replace. Each write method wraps its work in its own transaction that rolls back if a
 * statement throws. The two reads acquire a pooled query, map every column by name into a new
 * Category per row, and release the query once the cursor is closed.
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

import app.inventory.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReasonDaoImpl extends ReasonDao {

    public final RoomDatabase database;

    /**
     * Backs upsertAll and upsertAndReturnId; on a key clash the stored row is deleted and the new
     * one inserted.
     */
    public final EntityInsertionAdapter<Category> insertReplaceAdapter;

    /**
     * Backs insertAllIgnore and insertAndReturnId; on a key clash the stored row stays and the new
     * one is dropped.
     */
    public final EntityInsertionAdapter<Category> insertIgnoreAdapter;

    public ReasonDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object vboxed) {
                Category value = (Category) vboxed;
                // Unlike the other adapters in this package, id is bound as given with no nullif,
                // so an entity with id 0 is stored with id 0.
                stmt.bindLong(1, value.getId());
                // Nullable text columns (description, modified_by, modified_datetime) bind SQL
                // NULL explicitly, because bindString does not accept null.
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                // Numeric fields are bound as longs whatever their Java width; placeholder numbers
                // must keep the column order of createQuery.
                stmt.bindLong(3, value.getIsActive());
                stmt.bindLong(4, value.getVersion());
                stmt.bindLong(5, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getModifiedDateTime());
                }
                stmt.bindLong(8, value.getStatus());
            }

            @Override
            public String createQuery() {
                // Eight placeholders, one per listed column; adding a column means updating this
                // list and both bind methods.
                return "INSERT OR IGNORE INTO `reasons` (`id`,`description`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object vboxed) {
                Category vcodeTypeEntity = (Category) vboxed;
                stmt.bindLong(1, vcodeTypeEntity.getId());
                if (vcodeTypeEntity.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, vcodeTypeEntity.getDescription());
                }
                stmt.bindLong(3, vcodeTypeEntity.getIsActive());
                stmt.bindLong(4, vcodeTypeEntity.getVersion());
                stmt.bindLong(5, vcodeTypeEntity.getModuleId());
                if (vcodeTypeEntity.getModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, vcodeTypeEntity.getModifiedBy());
                }
                if (vcodeTypeEntity.getModifiedDateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, vcodeTypeEntity.getModifiedDateTime());
                }
                stmt.bindLong(8, vcodeTypeEntity.getStatus());
            }

            @Override
            public String createQuery() {
                // Same SQL as the ignore adapter apart from OR REPLACE; the two bind methods must
                // stay in step.
                return "INSERT OR REPLACE INTO `reasons` (`id`,`description`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<Category> entities) {
        // Room checks the calling context before the blocking transaction starts. The whole batch
        // commits together or not at all.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertIgnoreAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful rolls back, so a failed row discards the
            // rows already written in this call.
            this.database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<Category> entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Rows are written in list order. With OR REPLACE, when two entities in one list share
            // an id, the later one wins.
            this.insertReplaceAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Category> getAll() {
        // No arguments are bound, so the pooled query is acquired with zero arguments.
        final RoomSQLiteQuery vroomQuery = RoomSQLiteQuery.acquire("SELECT * FROM reasons", 0);
        this.database.assertNotSuspendingTransaction();
        // The cursor is not copied into memory and the read cannot be cancelled.
        final Cursor vquery = DBUtil.query(this.database, vroomQuery, false, null);
        try {
            // Each column position is resolved once by name; a schema without one of these columns
            // throws before any row is read.
            final int vidIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "id");
            final int vdescriptionIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "description");
            final int visActiveIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "is_active");
            final int vversionIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "version");
            final int vmoduleIdIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "module_id");
            final int vmodifiedByIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "modified_by");
            final int vmodifiedDateTimeIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "modified_datetime");
            final int vstatusIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "status");
            // Presized to the row count; an empty table gives an empty list.
            final List<Category> vresult = new ArrayList<Category>(vquery.getCount());
            while (vquery.moveToNext()) {
                final Category item = new Category();
                item.setId(vquery.getLong(vidIndexID));
                item.setDescription(vquery.getString(vdescriptionIndexID));
                // is_active is read as an int, so getActive's filter matches only the value 1. A
                // row with 2, for example, counts as inactive.
                item.setIsActive(vquery.getInt(visActiveIndexID));
                item.setVersion(vquery.getLong(vversionIndexID));
                item.setModuleId(vquery.getInt(vmoduleIdIndexID));
                item.setModifiedBy(vquery.getString(vmodifiedByIndexID));
                item.setModifiedDateTime(vquery.getString(vmodifiedDateTimeIndexID));
                item.setStatus(vquery.getInt(vstatusIndexID));
                vresult.add(item);
            }
            return vresult;
        } finally {
            vquery.close();
            // Release comes after close so the pooled query is returned only once its cursor is no
            // longer in use.
            vroomQuery.release();
        }
    }

    @Override
    public List<Category> getActive() {
        // Only rows whose is_active equals exactly 1 are returned; the mapping below repeats
        // getAll column for column.
        final RoomSQLiteQuery vroomQuery = RoomSQLiteQuery.acquire("SELECT * FROM reasons WHERE is_active = 1", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor vquery = DBUtil.query(this.database, vroomQuery, false, null);
        try {
            final int vidIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "id");
            final int vdescriptionIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "description");
            final int visActiveIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "is_active");
            final int vversionIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "version");
            final int vmoduleIdIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "module_id");
            final int vmodifiedByIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "modified_by");
            final int vmodifiedDateTimeIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "modified_datetime");
            final int vstatusIndexID = CursorUtil.getColumnIndexOrThrow(vquery, "status");
            final List<Category> vresult = new ArrayList<Category>(vquery.getCount());
            while (vquery.moveToNext()) {
                final Category item = new Category();
                item.setId(vquery.getLong(vidIndexID));
                item.setDescription(vquery.getString(vdescriptionIndexID));
                item.setIsActive(vquery.getInt(visActiveIndexID));
                item.setVersion(vquery.getLong(vversionIndexID));
                item.setModuleId(vquery.getInt(vmoduleIdIndexID));
                item.setModifiedBy(vquery.getString(vmodifiedByIndexID));
                item.setModifiedDateTime(vquery.getString(vmodifiedDateTimeIndexID));
                item.setStatus(vquery.getInt(vstatusIndexID));
                vresult.add(item);
            }
            return vresult;
        } finally {
            // Same cleanup order as getAll: the cursor first, then the pooled query.
            vquery.close();
            vroomQuery.release();
        }
    }

    @Override
    public void delete(final Category entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Matches on id alone. Deleting an entity whose id has no row changes nothing and does
            // not throw.
            new EntityDeletionOrUpdateAdapter<Category>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `reasons` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Category value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final Category entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the row because its key already
            // exists.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final Category entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Always writes the row, replacing any stored row with the same key, and returns the
            // row id SQLite reports.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}

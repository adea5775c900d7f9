/*
 * Reads and writes the inventory_types table through Room on the calling thread, mapping each row
 * to an InventoryTypeBase. The constructor builds two insertion adapters that share the same
 * fourteen-column binding and differ only in conflict handling: one ignores rows whose key already
 * exists, the other replaces them. Each write opens a transaction on the shared database, runs one
 * adapter, marks success and ends the transaction in a finally block, so an exception rolls the
 * whole write back. Each read acquires a pooled query, walks a cursor, then closes the cursor and
 * releases the query in finally.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.model.InventoryTypeBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the queries declared by InventoryTypeDaoBase. Each method blocks the calling thread
 * and first asserts that it is not inside a suspending Room transaction.
 */
public final class InventoryTypeDao extends InventoryTypeDaoBase
{
    /**
     * The shared Room database that every method runs its statements and transactions against;
     * getDb hands out this same instance.
     */
    public final RoomDatabase __db;

    /**
     * Binds entities for INSERT OR IGNORE; used by insertAllIgnore and insertAndReturnId.
     */
    public final EntityInsertionAdapter<InventoryTypeBase> __insertionAdapterOfInventoryTypeBase;

    /**
     * Binds entities for INSERT OR REPLACE; used by upsertAndReturnId and upsertAll.
     */
    public final EntityInsertionAdapter<InventoryTypeBase> __insertionAdapterOfInventoryTypeBase_1;

    /**
     * The database under the name the inventory coroutines read it by (db).
     */
    public RoomDatabase getDb()
    {
        return __db;
    }

    public InventoryTypeDao(final RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfInventoryTypeBase = new EntityInsertionAdapter<InventoryTypeBase>(__db)
        {
            @Override
            public void bind(final SupportSQLiteStatement statement, final InventoryTypeBase value)
            {
                // Placeholder positions follow the column list in createQuery, from id at 1 to
                // status at 14, so adding or reordering a column means changing both together.
                statement.bindLong(1, value.getId());
                // A null code or description is stored as SQL NULL, not as an empty string.
                if(value.getCode() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2, value.getCode());
                }
                if(value.getDescription() == null)
                {
                    statement.bindNull(3);
                }
                else
                {
                    statement.bindString(3, value.getDescription());
                }
                // The five int flags are widened to long for binding.
                statement.bindLong(4, value.getIsComputed());
                statement.bindLong(5, value.getHasModule());
                statement.bindLong(6, value.getIsActive());
                statement.bindLong(7, value.getIsVisible());
                statement.bindLong(8, value.getIsEditable());
                // carryover_from_id is a boxed Long so that an absent source can be written as
                // NULL; getAllItemIds uses that NULL to leave a type out.
                if(value.getCarryoverFromId() == null)
                {
                    statement.bindNull(9);
                }
                else
                {
                    statement.bindLong(9, value.getCarryoverFromId().longValue());
                }
                // version and module_id have no null case and are always bound as numbers.
                statement.bindLong(10, value.getVersion());
                statement.bindLong(11, value.getModuleId());
                if(value.getModifiedBy() == null)
                {
                    statement.bindNull(12);
                }
                else
                {
                    statement.bindString(12, value.getModifiedBy());
                }
                if(value.getModifiedDateTime() == null)
                {
                    statement.bindNull(13);
                }
                else
                {
                    statement.bindString(13, value.getModifiedDateTime());
                }
                statement.bindLong(14, value.getStatus());
            }

            public String createQuery()
            {
                // OR IGNORE leaves an existing row with the same key untouched; on such a conflict
                // insertAndReturnId yields -1 instead of a row id.
                return "INSERT OR IGNORE INTO `inventory_types`" + " (`id`,`code`,`description`,`is_computed`,`has_module`,`is_active`,`is_visible`,`is_editable`,`carryover_from_id`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same binding as the adapter above; only the conflict clause in its query differs.
        this.__insertionAdapterOfInventoryTypeBase_1 = new EntityInsertionAdapter<InventoryTypeBase>(__db)
        {
            @Override
            public void bind(final SupportSQLiteStatement statement, final InventoryTypeBase value)
            {
                statement.bindLong(1, value.getId());
                if(value.getCode() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2, value.getCode());
                }
                if(value.getDescription() == null)
                {
                    statement.bindNull(3);
                }
                else
                {
                    statement.bindString(3, value.getDescription());
                }
                statement.bindLong(4, value.getIsComputed());
                statement.bindLong(5, value.getHasModule());
                statement.bindLong(6, value.getIsActive());
                statement.bindLong(7, value.getIsVisible());
                statement.bindLong(8, value.getIsEditable());
                if(value.getCarryoverFromId() == null)
                {
                    statement.bindNull(9);
                }
                else
                {
                    statement.bindLong(9, value.getCarryoverFromId().longValue());
                }
                statement.bindLong(10, value.getVersion());
                statement.bindLong(11, value.getModuleId());
                if(value.getModifiedBy() == null)
                {
                    statement.bindNull(12);
                }
                else
                {
                    statement.bindString(12, value.getModifiedBy());
                }
                if(value.getModifiedDateTime() == null)
                {
                    statement.bindNull(13);
                }
                else
                {
                    statement.bindString(13, value.getModifiedDateTime());
                }
                statement.bindLong(14, value.getStatus());
            }

            public String createQuery()
            {
                // OR REPLACE deletes the conflicting row and inserts this one, so every column,
                // including any left null, overwrites what was stored.
                return "INSERT OR REPLACE INTO `inventory_types`" + " (`id`,`code`,`description`,`is_computed`,`has_module`,`is_active`,`is_visible`,`is_editable`,`carryover_from_id`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(final List<InventoryTypeBase> items)
    {
        // Fails fast when the caller is inside a suspending Room transaction; these blocking
        // methods must run outside one.
        this.__db.assertNotSuspendingTransaction();
        // One transaction wraps the whole list, so if the insert throws part way, none of the rows
        // are committed.
        this.__db.beginTransaction();
        try
        {
            this.__insertionAdapterOfInventoryTypeBase.insert(items);
            // Marking success before endTransaction is what commits; without it, endTransaction
            // rolls back.
            this.__db.setTransactionSuccessful();
        }
        finally
        {
            // Ends the transaction even when the insert throws, so this call never leaves a
            // transaction open.
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one type and returns the row id of the newly inserted row; a conflicting
     * row is deleted first.
     */
    @Override
    public long upsertAndReturnId(final InventoryTypeBase item)
    {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try
        {
            final long _result = this.__insertionAdapterOfInventoryTypeBase_1.insertAndReturnId(item);
            this.__db.setTransactionSuccessful();
            // The finally block still runs after this return, so the transaction is ended and
            // committed before the caller receives the id.
            return _result;
        }
        finally
        {
            this.__db.endTransaction();
        }
    }

    /**
     * Loads every row, active or not, with no ORDER BY, so the order is whatever SQLite returns.
     * An empty table gives an empty list, not null.
     */
    @Override
    public List<InventoryTypeBase> getAllItems()
    {
        final String _sql = "SELECT * FROM inventory_types";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The two trailing arguments request no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            // Column indexes are looked up once by name; a missing column throws before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfIsComputed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_computed");
            final int _cursorIndexOfHasModule = CursorUtil.getColumnIndexOrThrow(_cursor, "has_module");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
            final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_editable");
            final int _cursorIndexOfCarryoverFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "carryover_from_id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Sized from the row count, so the list never has to grow.
            final List<InventoryTypeBase> _result = new ArrayList<InventoryTypeBase>(_cursor.getCount());
            while(_cursor.moveToNext())
            {
                final InventoryTypeBase _item;
                _item = new InventoryTypeBase();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setIsComputed(_cursor.getInt(_cursorIndexOfIsComputed));
                _item.setHasModule(_cursor.getInt(_cursorIndexOfHasModule));
                _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
                _item.setIsVisible(_cursor.getInt(_cursorIndexOfIsVisible));
                _item.setIsEditable(_cursor.getInt(_cursorIndexOfIsEditable));
                final Long _tmpCarryoverFromId;
                // getLong returns 0 for NULL, so NULL is checked first to keep an absent carryover
                // as null rather than 0.
                if(_cursor.isNull(_cursorIndexOfCarryoverFromId))
                {
                    _tmpCarryoverFromId = null;
                }
                else
                {
                    _tmpCarryoverFromId = _cursor.getLong(_cursorIndexOfCarryoverFromId);
                }
                _item.setCarryoverFromId(_tmpCarryoverFromId);
                _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _item.setModuleId(_cursor.getInt(_cursorIndexOfModuleId));
                _item.setModifiedBy(_cursor.getString(_cursorIndexOfModifiedBy));
                _item.setModifiedDateTime(_cursor.getString(_cursorIndexOfModifiedDateTime));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            // The cursor is closed and the statement released back to Room's pool on every exit,
            // including a mapping exception.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only active types, ordered by their TYPE_SEQUENCE configuration value.
     */
    @Override
    public List<InventoryTypeBase> getPendingItems()
    {
        // The left join keeps types with no TYPE_SEQUENCE row, and COALESCE gives them 0, so they
        // sort first. The CAST makes the order numeric: sequences "10", "2" and none come out as
        // none, "2", "10", not in text order. A type with two TYPE_SEQUENCE rows appears twice.
        // The extra sequence column is not read into the entity.
        final String _sql = "SELECT types.*, COALESCE(sequence.value, 0) sequence FROM inventory_types types LEFT JOIN (SELECT code, type_id, value FROM type_configuration_mapping WHERE code = \"TYPE_SEQUENCE\") sequence ON types.id = sequence.type_id WHERE types.is_active = 1 ORDER BY CAST(sequence AS INTEGER) ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            // types.* supplies all fourteen entity columns, so the same name lookups as in
            // getAllItems apply.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfIsComputed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_computed");
            final int _cursorIndexOfHasModule = CursorUtil.getColumnIndexOrThrow(_cursor, "has_module");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
            final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_editable");
            final int _cursorIndexOfCarryoverFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "carryover_from_id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final List<InventoryTypeBase> _result = new ArrayList<InventoryTypeBase>(_cursor.getCount());
            while(_cursor.moveToNext())
            {
                final InventoryTypeBase _item;
                _item = new InventoryTypeBase();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setIsComputed(_cursor.getInt(_cursorIndexOfIsComputed));
                _item.setHasModule(_cursor.getInt(_cursorIndexOfHasModule));
                _item.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
                _item.setIsVisible(_cursor.getInt(_cursorIndexOfIsVisible));
                _item.setIsEditable(_cursor.getInt(_cursorIndexOfIsEditable));
                final Long _tmpCarryoverFromId;
                if(_cursor.isNull(_cursorIndexOfCarryoverFromId))
                {
                    _tmpCarryoverFromId = null;
                }
                else
                {
                    _tmpCarryoverFromId = _cursor.getLong(_cursorIndexOfCarryoverFromId);
                }
                _item.setCarryoverFromId(_tmpCarryoverFromId);
                _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _item.setModuleId(_cursor.getInt(_cursorIndexOfModuleId));
                _item.setModifiedBy(_cursor.getString(_cursorIndexOfModifiedBy));
                _item.setModifiedDateTime(_cursor.getString(_cursorIndexOfModifiedDateTime));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only the description column. The result is null both when no row has this id and
     * when the stored description is NULL.
     */
    @Override
    public String getItemNameById(final long id)
    {
        final String _sql = "SELECT description FROM inventory_types WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            final String _result;
            // Only the first row is read; false here means no row matched.
            if(_cursor.moveToFirst())
            {
                _result = _cursor.getString(0);
            }
            else
            {
                _result = null;
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the full entity for an id, or null when no row matches.
     */
    @Override
    public InventoryTypeBase getItemById(final long id)
    {
        final String _sql = "SELECT * FROM inventory_types WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfIsComputed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_computed");
            final int _cursorIndexOfHasModule = CursorUtil.getColumnIndexOrThrow(_cursor, "has_module");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
            final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_editable");
            final int _cursorIndexOfCarryoverFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "carryover_from_id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final InventoryTypeBase _result;
            if(_cursor.moveToFirst())
            {
                _result = new InventoryTypeBase();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setCode(_cursor.getString(_cursorIndexOfCode));
                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _result.setIsComputed(_cursor.getInt(_cursorIndexOfIsComputed));
                _result.setHasModule(_cursor.getInt(_cursorIndexOfHasModule));
                _result.setIsActive(_cursor.getInt(_cursorIndexOfIsActive));
                _result.setIsVisible(_cursor.getInt(_cursorIndexOfIsVisible));
                _result.setIsEditable(_cursor.getInt(_cursorIndexOfIsEditable));
                final Long _tmpCarryoverFromId;
                if(_cursor.isNull(_cursorIndexOfCarryoverFromId))
                {
                    _tmpCarryoverFromId = null;
                }
                else
                {
                    _tmpCarryoverFromId = _cursor.getLong(_cursorIndexOfCarryoverFromId);
                }
                _result.setCarryoverFromId(_tmpCarryoverFromId);
                _result.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _result.setModuleId(_cursor.getInt(_cursorIndexOfModuleId));
                _result.setModifiedBy(_cursor.getString(_cursorIndexOfModifiedBy));
                _result.setModifiedDateTime(_cursor.getString(_cursorIndexOfModifiedDateTime));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            }
            else
            {
                _result = null;
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns ids only for types with is_computed = 0 and a carryover_from_id above 0; a type
     * whose carryover is 0, negative or NULL is left out.
     */
    @Override
    public List<Long> getAllItemIds()
    {
        final String _sql = " SELECT id from inventory_types " + " WHERE is_computed = 0 AND carryover_from_id IS NOT NULL AND carryover_from_id > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext())
            {
                final Long _item;
                if(_cursor.isNull(0))
                {
                    _item = null;
                }
                else
                {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes by id only; the entity's other fields are not compared. A new adapter is built on
     * each call, and handle binds the id and runs the DELETE inside this transaction. An id with
     * no row deletes nothing and raises no error.
     */
    @Override
    public void delete(final InventoryTypeBase entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<InventoryTypeBase>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `inventory_types` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, InventoryTypeBase value) {
                    // Only the id is bound, matching the single placeholder in the DELETE.
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    /**
     * Inserts or replaces every entity in one transaction; an existing row with the same key is
     * overwritten completely.
     */
    @Override
    public void upsertAll(final List<InventoryTypeBase> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInventoryTypeBase_1.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one type unless its key already exists, returning the new row id, or -1 when the
     * insert was ignored.
     */
    @Override
    public long insertAndReturnId(final InventoryTypeBase entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfInventoryTypeBase.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}

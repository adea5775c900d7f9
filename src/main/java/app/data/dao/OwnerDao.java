/*
 * Reads and writes the owner table of id and name pairs through Room, in the same pattern as
 * InventoryTypeDao. Two insertion adapters built in the constructor either ignore or replace
 * conflicting rows. Each write runs in its own transaction, committed only on success, and each
 * read closes its cursor and releases its query in finally. Its lookups return single strings: a
 * comma-joined list of all ids, or the name for one id with or without a fallback.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.model.Owner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the methods declared by ConfigDao for owners. Each method blocks the calling thread
 * and asserts that it is not inside a suspending transaction.
 */
public final class OwnerDao extends ConfigDao
{
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Owner> __insertionAdapterOfOwner;

    public final EntityInsertionAdapter<Owner> __insertionAdapterOfOwner_1;

    public OwnerDao(final RoomDatabase __db)
    {
        this.__db = __db;
        // Binds id at 1 and name at 2, matching the column order of the INSERT OR IGNORE query; a
        // null name is written as NULL.
        this.__insertionAdapterOfOwner = new EntityInsertionAdapter<Owner>(__db)
        {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Owner value)
            {
                statement.bindLong(1, value.getId());
                if(value.getName() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2, value.getName());
                }
            }

            public String createQuery()
            {
                return "INSERT OR IGNORE INTO `owner` (`id`,`name`) VALUES (?,?)";
            }
        };
        // Same binding as the first adapter; only OR REPLACE differs, so an existing id gets its
        // name overwritten.
        this.__insertionAdapterOfOwner_1 = new EntityInsertionAdapter<Owner>(__db)
        {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Owner value)
            {
                statement.bindLong(1, value.getId());
                if(value.getName() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2, value.getName());
                }
            }

            public String createQuery()
            {
                return "INSERT OR REPLACE INTO `owner` (`id`,`name`) VALUES (?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Inserts all owners in one transaction; an owner whose key already exists keeps its stored
     * name.
     */
    @Override
    public void insertAllIgnore(final List<Owner> items)
    {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try
        {
            this.__insertionAdapterOfOwner.insert(items);
            this.__db.setTransactionSuccessful();
        }
        finally
        {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns all owner ids joined by commas: ids 1, 4 and 9 give "1,4,9". An empty table gives an
     * empty string, because GROUP_CONCAT yields NULL there and COALESCE replaces it. SQLite does
     * not guarantee the order of the joined ids.
     */
    @Override
    public String getDefaultValue()
    {
        final String _sql = "SELECT COALESCE(GROUP_CONCAT(id, ','), '') FROM owner";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            final String _result;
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
     * Returns the name for one owner, or null when the id is absent or the stored name is NULL.
     */
    @Override
    public String getValueById(final long id)
    {
        final String _sql = "SELECT name FROM owner WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            final String _result;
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
     * Like getValueById, but a missing id or a NULL name returns field instead of null. With no
     * owner 99 and field "None", the result is "None".
     */
    @Override
    public String getValueByIdAndField(final long id, final String field)
    {
        // MIN makes this an aggregate, which returns one row even when no owner matches; COALESCE
        // then substitutes the bound fallback.
        final String _sql = "SELECT COALESCE(MIN(name), ?) FROM owner WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Placeholders are bound in query order: field fills the COALESCE fallback first, then id
        // fills the WHERE clause.
        _statement.bindString(_argIndex, field);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try
        {
            final String _result;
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
     * Deletes the row with this owner's id. The name is not compared, and a missing id deletes
     * nothing.
     */
    @Override
    public void delete(final Owner entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<Owner>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `owner` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Owner value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the new row id, or -1 when an owner with this key already exists and the insert is
     * ignored.
     */
    @Override
    public long insertAndReturnId(final Owner entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfOwner.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites any owner with this key and returns the row id of the inserted row.
     */
    @Override
    public long upsertAndReturnId(final Owner entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfOwner_1.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or overwrites every owner in one transaction, so a failure part way leaves none of
     * the list applied.
     */
    @Override
    public void upsertAll(final List<Owner> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfOwner_1.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}

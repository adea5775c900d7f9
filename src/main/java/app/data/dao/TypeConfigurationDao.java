/*
 * Data access for type_configuration_mapping rows held as ConfigValue: bulk and single inserts
 * that either skip or overwrite conflicting rows, a delete by id, a full read, and a
 * single-setting lookup with a default. Writes share two insertion adapters built once in the
 * constructor. Each write runs in its own transaction on the given database and is committed only
 * if no exception is thrown. Reads acquire a pooled RoomSQLiteQuery and release it together with
 * the cursor in a finally block.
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

import app.inventory.model.ConfigValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TypeConfigurationDao extends TypeConfigurationDaoBase {
    /**
     * Every method runs on this database, and the adapters are bound to it at construction.
     */
    public final RoomDatabase database;
    /**
     * Both adapters bind the same ten columns in the same order and differ only in the conflict
     * clause: IGNORE leaves an existing row untouched, while REPLACE deletes it and inserts the
     * new values.
     */
    public final EntityInsertionAdapter<ConfigValue> insertIgnoreAdapter;
    public final EntityInsertionAdapter<ConfigValue> insertReplaceAdapter;

    public TypeConfigurationDao(RoomDatabase database) {
        this.database = database;
        insertIgnoreAdapter = new EntityInsertionAdapter<ConfigValue>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigValue value) {
                // Bind positions 1 to 10 follow the column list in createQuery, so adding or
                // reordering a column means renumbering both bind methods.
                stmt.bindLong(1, value.id);
                String code = value.code;
                // Nullable strings go through bindNull, since bindString does not accept null.
                if (code == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, code);
                }
                stmt.bindLong(3, value.typeId);
                String configValue = value.value;
                if (configValue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, configValue);
                }
                stmt.bindLong(5, value.isActive);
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
                return "INSERT OR IGNORE INTO `type_configuration_mapping` (`id`,`code`,`type_id`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        insertReplaceAdapter = new EntityInsertionAdapter<ConfigValue>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ConfigValue value) {
                stmt.bindLong(1, value.id);
                String code = value.code;
                if (code == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, code);
                }
                stmt.bindLong(3, value.typeId);
                String configValue = value.value;
                if (configValue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, configValue);
                }
                stmt.bindLong(5, value.isActive);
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
                return "INSERT OR REPLACE INTO `type_configuration_mapping` (`id`,`code`,`type_id`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<ConfigValue> items) {
        // Fails fast if called from a suspending transaction. The whole list then goes in one
        // transaction, so an error on any item other than an ignored conflict rolls back the
        // earlier items too.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertIgnoreAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<ConfigValue> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Every conflicting row is replaced by the incoming one, so fields left at their
            // defaults in items overwrite the stored values.
            insertReplaceAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<ConfigValue> getAll() {
        // No arguments, so the pooled statement is acquired with 0 bind slots; an empty table
        // gives an empty list.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM type_configuration_mapping", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        List<ConfigValue> list;
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int indexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int indexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int indexOfIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int indexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int indexOfModuleId = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int indexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int indexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(indexOfId);
                String code = cursor.getString(indexOfCode);
                long typeId = cursor.getLong(indexOfTypeId);
                String value = cursor.getString(indexOfValue);
                long isActive = cursor.getLong(indexOfIsActive);
                // The constructor takes the five core fields, and the remaining ones are set
                // afterwards; NULL integer columns read as 0.
                ConfigValue item = new ConfigValue(id, code, typeId, value, isActive);
                item.setVersion(cursor.getLong(indexOfVersion));
                item.setModuleId(cursor.getInt(indexOfModuleId));
                item.setModifiedBy(cursor.getString(indexOfModifiedBy));
                item.setModifiedDateTime(cursor.getString(indexOfModifiedDatetime));
                item.setStatus(cursor.getInt(indexOfStatus));
                list.add(item);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return list;
    }

    @Override
    public int getConfigValue(String code, long typeId, int defaultValue) {
        // MIN with no GROUP BY yields exactly one row, and it is NULL when nothing matches, so
        // COALESCE then returns defaultValue. Example: no row for code "X" and type 3 with default
        // 1 returns 1; rows valued 2 and 5 return 2.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COALESCE(MIN(value), ?) FROM type_configuration_mapping WHERE code = ? AND type_id = ? LIMIT 1",
                3);
        // Binds follow the ? order: the default first, then code, then typeId.
        statement.bindLong(1, defaultValue);
        statement.bindString(2, code);
        statement.bindLong(3, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void delete(final ConfigValue entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A fresh adapter is built per call, and only the id is bound. The other fields of
            // entity do not affect which row goes, and an id with no row deletes nothing without
            // error.
            new EntityDeletionOrUpdateAdapter<ConfigValue>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `type_configuration_mapping` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ConfigValue value) {
                    stmt.bindLong(1, value.id);
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final ConfigValue entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Under INSERT OR IGNORE, a conflicting row is left as is, and the returned id is -1
            // rather than the existing row's id.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final ConfigValue entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // REPLACE returns the row id of the newly inserted row, also when it replaced an
            // existing one.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}

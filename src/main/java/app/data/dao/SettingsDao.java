/*
 * Data access over Room for the settings table, with the same two-adapter,
 * one-transaction-per-write structure as the other implementations here, plus typed lookups of one
 * setting by code. getIntSetting and getStringSetting share one aggregate query that always yields
 * a row. It falls back to the caller's default when no row carries the code. Reads close their
 * cursor and release the pooled query in finally blocks.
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

import app.inventory.model.AuditedEntity;
import app.inventory.model.LookupValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsDao extends SettingsDaoBase {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LookupValue> insertOrIgnoreAdapter;
    public final EntityInsertionAdapter<LookupValue> insertOrReplaceAdapter;

    public SettingsDao(RoomDatabase database) {
        this.database = database;
        // Binds nine placeholders in column order: id, code, value, is_active, version, module_id,
        // the two audit strings and status. Code, value and the audit strings become SQL NULL when
        // null.
        insertOrIgnoreAdapter = new EntityInsertionAdapter<LookupValue>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LookupValue setting) {
                statement.bindLong(1, setting.getId());
                if (setting.getCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, setting.getCode());
                }
                if (setting.getValue() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, setting.getValue());
                }
                statement.bindLong(4, setting.getIsActive());
                statement.bindLong(5, setting.getVersion());
                statement.bindLong(6, setting.getModuleId());
                if (setting.getModifiedBy() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, setting.getModifiedBy());
                }
                if (setting.getModifiedDateTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, setting.getModifiedDateTime());
                }
                statement.bindLong(9, setting.getStatus());
            }

            @Override
            public String createQuery() {
                // OR IGNORE keeps an existing setting when the new row clashes on its key or a
                // unique column. The id is bound as given, with no nullif, so 0 is stored as 0.
                return "INSERT OR IGNORE INTO `settings` (`id`,`code`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // Mirror of the ignoring adapter except for its OR REPLACE statement.
        insertOrReplaceAdapter = new EntityInsertionAdapter<LookupValue>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LookupValue setting) {
                statement.bindLong(1, setting.getId());
                if (setting.getCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, setting.getCode());
                }
                if (setting.getValue() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, setting.getValue());
                }
                statement.bindLong(4, setting.getIsActive());
                statement.bindLong(5, setting.getVersion());
                statement.bindLong(6, setting.getModuleId());
                if (setting.getModifiedBy() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, setting.getModifiedBy());
                }
                if (setting.getModifiedDateTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, setting.getModifiedDateTime());
                }
                statement.bindLong(9, setting.getStatus());
            }

            @Override
            public String createQuery() {
                // A clashing row is deleted before this one is inserted, so upserting a setting
                // with an existing id replaces its code and value.
                return "INSERT OR REPLACE INTO `settings` (`id`,`code`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<LookupValue> ls) {
        // One transaction for the whole list; an exception before setTransactionSuccessful leaves
        // none of the list's rows written.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrIgnoreAdapter.insert(ls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<LookupValue> ls) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Replacing counterpart with the same transaction handling.
            insertOrReplaceAdapter.insert(ls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Falls back to the given default when no setting has this code.
    @Override
    public int getIntSetting(String settingsCode, int defSettings) {
        // MIN makes this an aggregate query, which returns exactly one row even when no setting
        // matches. MIN is then NULL and COALESCE yields the bound default, e.g. getIntSetting("X",
        // 20) with no such code returns 20. If several rows share the code, the smallest value
        // wins.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COALESCE(MIN(value), ?) FROM settings WHERE code = ?", 2);
        // The default is bound at position 1 and the code at 2, matching their order in the SQL
        // text rather than the parameter order.
        query.bindLong(1, defSettings);
        query.bindString(2, settingsCode);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The fallback 0 applies only if the cursor has no row, which this aggregate query
            // does not produce; whatever type the stored value has, getInt converts it on read.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public String getStringSetting(String settingsCode, String defSettings) {
        // Same query as getIntSetting with the default bound as text. MIN skips NULL values, so a
        // matching row whose value is NULL still yields the default unless another matching row
        // has a non-NULL value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COALESCE(MIN(value), ?) FROM settings WHERE code = ?", 2);
        query.bindString(1, defSettings);
        query.bindString(2, settingsCode);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Returns the coalesced string; the null branch would need a cursor with no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<LookupValue> getAll() {
        // Unfiltered read of every settings row, active or not.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM settings ", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            // Column indices are resolved once by name; a missing column throws before the loop.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String code = cursor.getString(codeIndex);
                String value = cursor.getString(valueIndex);
                int isActive = cursor.getInt(isActiveIndex);
                // Id, code, value and is_active go through the LookupValue constructor; version,
                // module, audit fields and status are set afterwards through AuditedEntity
                // setters.
                AuditedEntity entity = new LookupValue(id, code, value, isActive);
                entity.setVersion(cursor.getLong(versionIndex));
                entity.setModuleId(cursor.getInt(moduleIdIndex));
                entity.setModifiedBy(cursor.getString(modifiedByIndex));
                entity.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                entity.setStatus(cursor.getInt(statusIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void delete(final LookupValue entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // New adapter on each call, binding only the id; the matching row is removed, or
            // nothing happens when no row has that id.
            new EntityDeletionOrUpdateAdapter<LookupValue>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `settings` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, LookupValue value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final LookupValue entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // -1 when the insert was ignored because the key already exists, otherwise the new row
            // id.
            long _result = insertOrIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final LookupValue entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Row id of the inserted row, after any row clashing on the key has been deleted.
            long _result = insertOrReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }


}

package app.data.dao;

import android.database.Cursor;

import app.inventory.model.AuditedEntity;
import app.inventory.model.LookupValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Access to the settings table: batch inserts, typed single-value lookups with a default, and a
 * full read.
 */
public final class SettingsDao extends SettingsDaoBase {
    public final g0.c0.l database;
    public final g0.c0.f_2<LookupValue> insertOrIgnoreAdapter;
    public final g0.c0.f_2<LookupValue> insertOrReplaceAdapter;

    public SettingsDao(g0.c0.l database) {
        this.database = database;
        // The nine parameters follow the column order in b(). The id is bound as given, so 0 is
        // stored as 0.
        insertOrIgnoreAdapter = new g0.c0.f_2<LookupValue>(database) {
            @Override
            public void d(g0.f0.a.f_2 statement, LookupValue setting) {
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
                if (setting.getModifiedDatetime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, setting.getModifiedDatetime());
                }
                statement.bindLong(9, setting.getStatus());
            }

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `settings` (`id`,`code`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // Identical bindings. OR REPLACE swaps in this row for any row that conflicts on a unique
        // key.
        insertOrReplaceAdapter = new g0.c0.f_2<LookupValue>(database) {
            @Override
            public void d(g0.f0.a.f_2 statement, LookupValue setting) {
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
                if (setting.getModifiedDatetime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, setting.getModifiedDatetime());
                }
                statement.bindLong(9, setting.getStatus());
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `settings` (`id`,`code`,`value`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertOrIgnore(List<LookupValue> ls) {
        database.b();
        // h() is in finally, so it runs even if e() throws; m() follows only a normal return.
        database.c();
        try {
            insertOrIgnoreAdapter.e(ls);
            database.m();
        } finally {
            database.h();
        }
    }

    @Override
    public void insertOrReplace(List<LookupValue> ls) {
        database.b();
        database.c();
        try {
            insertOrReplaceAdapter.e(ls);
            database.m();
        } finally {
            database.h();
        }
    }

    // Falls back to the given default when no setting has this code.
    @Override
    public int getIntSetting(String settingsCode, int defSettings) {
        // MIN over no rows yields NULL, so COALESCE returns the default. MIN also skips NULL
        // values, so a code stored only with NULL values gets the default too. When several rows
        // share the code, the smallest value wins. If the values are stored as text, "10" sorts
        // before "9".
        g0.c0.n query = g0.c0.n.d("SELECT COALESCE(MIN(value), ?) FROM settings WHERE code = ?", 2);
        query.bindLong(1, defSettings);
        query.bindString(2, settingsCode);
        database.b();
        Cursor cursor = g0.c0.v.b.b(database, query, false, null);
        try {
            // An aggregate query always returns one row, so the 0 fallback applies only if the
            // cursor is empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.f();
        }
    }

    @Override
    public String getStringSetting(String settingsCode, String defSettings) {
        // Same query as getIntSetting, with the default bound as text.
        g0.c0.n query = g0.c0.n.d("SELECT COALESCE(MIN(value), ?) FROM settings WHERE code = ?", 2);
        query.bindString(1, defSettings);
        query.bindString(2, settingsCode);
        database.b();
        Cursor cursor = g0.c0.v.b.b(database, query, false, null);
        try {
            // A missing code returns the default, so with a non-null default this returns null
            // only if the cursor is empty.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.f();
        }
    }

    @Override
    public List<LookupValue> getAll() {
        g0.c0.n query = g0.c0.n.d("SELECT * FROM settings ", 0);
        database.b();
        Cursor cursor = g0.c0.v.b.b(database, query, false, null);
        ArrayList list;
        try {
            int idIndex = g0.a0.b.f(cursor, "id");
            int codeIndex = g0.a0.b.f(cursor, "code");
            int valueIndex = g0.a0.b.f(cursor, "value");
            int isActiveIndex = g0.a0.b.f(cursor, "is_active");
            int versionIndex = g0.a0.b.f(cursor, "version");
            int moduleIdIndex = g0.a0.b.f(cursor, "module_id");
            int modifiedByIndex = g0.a0.b.f(cursor, "modified_by");
            int modifiedDatetimeIndex = g0.a0.b.f(cursor, "modified_datetime");
            int statusIndex = g0.a0.b.f(cursor, "status");
            // The list is sized from the row count. An empty table gives an empty list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String code = cursor.getString(codeIndex);
                String value = cursor.getString(valueIndex);
                int isActive = cursor.getInt(isActiveIndex);
                // The constructor sets id, code, value and is_active. The five audit fields follow
                // through setters.
                AuditedEntity entity = new LookupValue(id, code, value, isActive);
                entity.setVersion(cursor.getLong(versionIndex));
                entity.setModuleId(cursor.getInt(moduleIdIndex));
                entity.setModifiedBy(cursor.getString(modifiedByIndex));
                entity.setModifiedDatetime(cursor.getString(modifiedDatetimeIndex));
                entity.setStatus(cursor.getInt(statusIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.f();
        }
        return list;
    }
}

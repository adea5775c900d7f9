/*
 * Stores and reads application settings in app_settings. saveSettings writes a batch in one
 * transaction with replace-on-conflict. The two getters run the same aggregate lookup by code, one
 * reading the value as text and one as an integer, and each falls back to a caller default when no
 * value is stored. Both getters acquire a pooled query, bind the default before the code, and
 * close the cursor and release the query in finally.
 */
package app.attendance.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldato.data.cache.room.model.SettingEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class SettingDaoImpl implements SettingDao {
    public final RoomDatabase database;

    /**
     * Writes all eight columns with ids as given; a row that conflicts on its key is replaced
     * rather than rejected.
     */
    public final EntityInsertionAdapter<SettingEntity> __insertionAdapterOfSettingEntity;

    public SettingDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfSettingEntity = new EntityInsertionAdapter<SettingEntity>(database) {
           @Override
           public String createQuery() {
              return "INSERT OR REPLACE INTO `app_settings` (`id`,`code`,`description`,`default_value`,`type`,`status`,`created_date`,`modified_date`) VALUES (?,?,?,?,?,?,?,?)";
           }

           @Override
           public void bind(SupportSQLiteStatement stmt, SettingEntity value) {
              // Bind numbers follow the column list in createQuery, and each nullable string gets
              // an explicit bindNull because bindString rejects null.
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
              if (value.getDefaultValue() == null) {
                 stmt.bindNull(4);
              } else {
                 stmt.bindString(4, value.getDefaultValue());
              }
              if (value.getType() == null) {
                 stmt.bindNull(5);
              } else {
                 stmt.bindString(5, value.getType());
              }
              stmt.bindLong(6, value.getStatus());
              if (value.getCreatedDate() == null) {
                 stmt.bindNull(7);
              } else {
                 stmt.bindString(7, value.getCreatedDate());
              }
              if (value.getModifiedDate() == null) {
                 stmt.bindNull(8);
              } else {
                 stmt.bindString(8, value.getModifiedDate());
              }
           }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void saveSettings(final List<SettingEntity> settings) {
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole list: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the batch; an empty list writes
        // nothing.
        this.database.beginTransaction();
        try {
            this.__insertionAdapterOfSettingEntity.insert(settings);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public String getSettingValue(final String settingCode, final String defaultValue) {
        // MIN makes this an aggregate, so exactly one row comes back even with no match. MIN over
        // no rows, or over only NULL values, is NULL, and COALESCE then substitutes the default:
        // with code "X" absent and default "5", the result is "5". If several rows share a code,
        // the smallest stored value wins.
        final String _sql = "SELECT COALESCE(MIN(default_value), ?) FROM app_settings WHERE code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The default is parameter 1 and the code is parameter 2, the reverse of the method's
        // argument order, because that is the order of the ? marks in the SQL.
        if (defaultValue == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, defaultValue);
        }
        // A null code binds NULL, which code = ? never matches, so the default comes back.
        if (settingCode == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, settingCode);
        }
        this.database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                // Can still be null when the default passed in is null and no value is stored.
                _result = _cursor.getString(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getIntSetting(final String settingCode, final int defaultValue) {
        // Same aggregate lookup as getSettingValue, so a missing code or a NULL stored value
        // yields the bound int default.
        final String _sql = "SELECT COALESCE(MIN(default_value), ?) FROM app_settings WHERE code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, defaultValue);
        if (settingCode == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, settingCode);
        }
        this.database.assertNotSuspendingTransaction();

        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                // getInt applies SQLite's numeric conversion to the stored value, which is bound
                // as a string when settings are saved.
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

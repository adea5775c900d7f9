/*
 * Reads and writes the app_user and txn_last_change_password tables of a Room database on the
 * calling thread. The constructor prepares reusable pieces: two insertion adapters that write
 * whole User or LastChangePassword objects with INSERT OR REPLACE, and two shared UPDATE
 * statements, one setting a user's last_change_password by id and one resetting new_entry on every
 * change row. Each read acquires its own RoomSQLiteQuery and releases it with the cursor in a
 * finally block; each write runs in its own transaction that commits only when the statement
 * finishes without throwing.
 */
package app.attendance.dao;

import java.util.List;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.peldato.data.cache.room.model.LastChangePassword;
import com.peldato.data.cache.room.model.User;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserDaoImpl implements UserDao {
    /**
     * Every query and transaction below runs on this database.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LastChangePassword> lastChangePasswordInsertionAdapter;
    /**
     * Shared statements are compiled once and reused; each use must acquire one and later release
     * it.
     */
    public final SharedSQLiteStatement clearNewEntryQuery;
    public final SharedSQLiteStatement updateLastChangePasswordQuery;
    public final EntityInsertionAdapter<User> userInsertionAdapter;

    /**
     * Only builds the adapters and statements; nothing is run against the database here.
     */
    public UserDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.userInsertionAdapter = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row conflicting with an existing one on a unique key
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `app_user` (`id`,`user_type_id`,`schema_name`,`user_type_code`,`with_gps_tagging`,`preferred_username`,`last_change_password`,`allow_dod`,`dod_start`,`dod_end`,`allow_ot`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Placeholder numbers follow the column list in createQuery; nullable boxed fields
                // bind NULL when absent, while id, allow_dod and allow_ot are primitives and
                // always get a number.
                stmt.bindLong(1, value.getId());
                if (value.getUserTypeId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserTypeId().longValue());
                }
                if (value.getSchemaName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSchemaName());
                }
                if (value.getUserTypeCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserTypeCode());
                }
                if (value.getWithGpsTagging() == null) {
                    stmt.bindNull(5);
                } else {
                    // with_gps_tagging is stored as an integer taken from the Integer's int value.
                    stmt.bindLong(5, value.getWithGpsTagging().intValue());
                }
                if (value.getPreferredUsername() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPreferredUsername());
                }
                if (value.getLastChangePassword() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLastChangePassword());
                }
                stmt.bindLong(8, value.getAllowDod());
                if (value.getDodStart() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDodStart());
                }
                if (value.getDodEnd() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDodEnd());
                }
                stmt.bindLong(11, value.getAllowOt());
                if (value.getName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getName());
                }
            }
        };
        this.lastChangePasswordInsertionAdapter = new EntityInsertionAdapter<LastChangePassword>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_last_change_password` (`id`,`change_date`,`new_entry`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LastChangePassword value) {
                stmt.bindLong(1, value.getId());
                if (value.getChangeDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChangeDate());
                }
                // new_entry is a primitive and is always bound as a number, never NULL.
                stmt.bindLong(3, value.getNewEntry());
            }
        };
        this.clearNewEntryQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is reset, not only the latest change.
                return "UPDATE txn_last_change_password SET new_entry = 0";
            }
        };
        this.updateLastChangePasswordQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new value and 2 the user id, matching the binds in
                // updateLastChangePassword.
                return "UPDATE app_user SET last_change_password = ? WHERE id = ?";
            }
        };
    }


    public User getFirstUser() {
        // LIMIT 1 with no ORDER BY, so with several users SQLite decides which row comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_user LIMIT 1", 0);
        // Room's guard that throws if this blocking query is called inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Lookups throw when a column is missing from app_user, before any value is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUserTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type_id");
            int _cursorIndexOfSchemaName = CursorUtil.getColumnIndexOrThrow(_cursor, "schema_name");
            int _cursorIndexOfUserTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type_code");
            int _cursorIndexOfWithGpsTagging = CursorUtil.getColumnIndexOrThrow(_cursor, "with_gps_tagging");
            int _cursorIndexOfPreferredUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_username");
            int _cursorIndexOfLastChangePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "last_change_password");
            int _cursorIndexOfAllowDod = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_dod");
            int _cursorIndexOfDodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dod_start");
            int _cursorIndexOfDodEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dod_end");
            int _cursorIndexOfAllowOt = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_ot");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            User _result = null;
            // An empty table leaves moveToFirst false and the method returns null.
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                // user_type_id and with_gps_tagging are checked with isNull so they stay null,
                // whereas allow_dod and allow_ot go through getInt and read NULL as 0.
                Long _tmpUserTypeId = null;
                if (!_cursor.isNull(_cursorIndexOfUserTypeId)) {
                    _tmpUserTypeId = Long.valueOf(_cursor.getLong(_cursorIndexOfUserTypeId));
                }
                String _tmpSchemaName = _cursor.getString(_cursorIndexOfSchemaName);
                String _tmpUserTypeCode = _cursor.getString(_cursorIndexOfUserTypeCode);
                Integer _tmpWithGpsTagging = null;
                if (!_cursor.isNull(_cursorIndexOfWithGpsTagging)) {
                    _tmpWithGpsTagging = Integer.valueOf(_cursor.getInt(_cursorIndexOfWithGpsTagging));
                }
                String _tmpPreferredUsername = _cursor.getString(_cursorIndexOfPreferredUsername);
                String _tmpLastChangePassword = _cursor.getString(_cursorIndexOfLastChangePassword);
                _result = new User(_tmpId, _tmpUserTypeId, _tmpSchemaName, _tmpUserTypeCode, _tmpWithGpsTagging, _tmpPreferredUsername, _tmpLastChangePassword, _cursor.getInt(_cursorIndexOfAllowDod), _cursor.getString(_cursorIndexOfDodStart), _cursor.getString(_cursorIndexOfDodEnd), _cursor.getInt(_cursorIndexOfAllowOt), _cursor.getString(_cursorIndexOfName));
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query to Room's pool after the cursor is closed, whatever path the try
            // took.
            _statement.release();
        }
    }

    /**
     * The last password change stored on the user row (yyyy-MM-dd HH:mm:ss), or null.
     */
    public String getLastChangePassword() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT last_change_password FROM app_user LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column 0 is the only selected column; both an empty table and a NULL value give
            // null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The date of the latest recorded password change transaction, or null when there is none.
     */
    public String getLastChangePasswordDate() {
        // change_date is ordered as text, so the first row is the newest only when the stored
        // format sorts in time order as a string, such as a zero-padded year-first layout.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT change_date FROM txn_last_change_password ORDER BY change_date DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public boolean isOvertimeAllowed() {
        // Trace of the result: no row with allow_ot = 1 gives false; a matching row gives true
        // unless column 0 of that row reads 0, where column 0 is the first column SELECT *
        // returns, not a column looked up by name.
        boolean allowed = true;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_user WHERE allow_ot = 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            boolean result = false;
            if (_cursor.moveToFirst()) {
                if (_cursor.getInt(0) == 0) {
                    allowed = false;
                }
                result = allowed;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public void updateLastChangePassword(long id, String lastChangePassword) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateLastChangePasswordQuery.acquire();
        // A null argument sets the column to NULL instead of binding a string.
        if (lastChangePassword == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, lastChangePassword);
        }
        _stmt.bindLong(2, id);
        this.database.beginTransaction();
        try {
            // The count of changed rows is ignored; an id with no user changes nothing and raises
            // no error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful having run, ending the transaction rolls the update
            // back.
            this.database.endTransaction();
            // hand the shared statement back for reuse
            SharedSQLiteStatement statement = this.updateLastChangePasswordQuery;
            statement.release(_stmt);
        }
    }


    /**
     * Stores the users the sync brought down, replacing rows with the same id, in one transaction.
     */
    public void insertUser(List<User> users) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All users go in one transaction, so if any row throws none of them are kept; an
            // empty list commits nothing.
            this.userInsertionAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Marks every recorded password change as sent (new_entry = 0), once the server took it.
     */
    public void clearNewEntry() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.clearNewEntryQuery.acquire();
        this.database.beginTransaction();
        try {
            // Runs the shared statement compiled in the constructor; its release is in finally so
            // it is returned even when the update throws.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearNewEntryQuery.release(_stmt);
        }
    }

    public void insertLastChangePassword(LastChangePassword lastChangePassword) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A row whose key conflicts with a stored change replaces it, as the adapter's INSERT
            // OR REPLACE sets.
            this.lastChangePasswordInsertionAdapter.insert(lastChangePassword);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

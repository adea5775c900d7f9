/*
 * Stores and queries rows of app_user_matrix, a per-module table of view, update and insert flags,
 * through a Room database. Writes go through an insertion adapter or a shared DELETE statement,
 * each in its own transaction that commits only if the write finishes. Reads acquire a one-off
 * query, let SQL filter on module and flag, answer from the first column of the first row returned
 * or false when no row comes back, and release the query with the cursor.
 */
package app.attendance.dao;

import android.database.Cursor;

import java.util.List;

import com.peldato.data.cache.room.model.UserMatrix;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserMatrixDaoImpl implements UserMatrixDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement clearMatrixQuery;
    public final EntityInsertionAdapter<UserMatrix> userMatrixInsertionAdapter;

    public UserMatrixDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.userMatrixInsertionAdapter = new EntityInsertionAdapter<UserMatrix>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a row without an id is not written
                // under key 0; any other id replaces the row it conflicts with.
                return "INSERT OR REPLACE INTO `app_user_matrix` (`id`,`module_code`,`name`,`can_view`,`can_update`,`can_insert`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserMatrix value) {
                stmt.bindLong(1, value.getId());
                if (value.getModuleCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getModuleCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                // The three permission values are primitives and are always bound as numbers,
                // never NULL.
                stmt.bindLong(4, value.getCanView());
                stmt.bindLong(5, value.getCanUpdate());
                stmt.bindLong(6, value.getCanInsert());
            }
        };
        this.clearMatrixQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_user_matrix";
            }
        };
    }


    public boolean hasViewPermission(String moduleCode) {
        boolean allowed;
        // lower() on both sides makes the match case-insensitive, e.g. a stored code ATTENDANCE
        // matches the argument attendance.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_user_matrix WHERE lower(module_code) = lower(?) AND can_view = 1", 1);
        if (moduleCode == null) {
            // A null code binds NULL; comparing lower(NULL) with anything is never true, so no row
            // matches and the method returns false.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, moduleCode);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            boolean result = false;
            if (_cursor.moveToFirst()) {
                // The test reads column 0 of the matching row, the first column SELECT * returns,
                // not can_view by name.
                if (_cursor.getInt(0) != 0) {
                    allowed = true;
                } else {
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

    public boolean hasInsertPermission(String moduleCode) {
        boolean allowed;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_user_matrix WHERE lower(module_code) = lower(?) AND can_insert = 1", 1);
        // Unlike hasViewPermission there is no null branch; moduleCode goes straight to
        // bindString.
        _statement.bindString(1, moduleCode);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            boolean result = false;
            if (_cursor.moveToFirst()) {
                if (_cursor.getInt(0) != 0) {
                    allowed = true;
                } else {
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

    public boolean hasAnyMatrixRows() {
        boolean found;
        // Returns false on an empty table; otherwise the answer follows the first column of the
        // first row, true when it is nonzero.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_user_matrix ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            boolean result = false;
            if (_cursor.moveToFirst()) {
                if (_cursor.getInt(0) != 0) {
                    found = true;
                } else {
                    found = false;
                }
                result = found;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** Writes the rows in one transaction; a row whose id is already stored replaces it. */
    public void insert(List<UserMatrix> rows) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Every row is written in one transaction, so a single failure keeps none of them.
            this.userMatrixInsertionAdapter.insert(rows);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** Removes every row, before a sync writes the user's matrix anew. */
    public void clearMatrix() {
        this.database.assertNotSuspendingTransaction();
        // The shared DELETE has no WHERE clause, so all rows go, and the statement is released in
        // finally even if the delete throws.
        SupportSQLiteStatement statement = this.clearMatrixQuery.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearMatrixQuery.release(statement);
        }
    }
}

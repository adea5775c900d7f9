/*
 * Reads rows of transaction_sellout_header that have a non-empty s3_key_or and wraps each in an
 * OsaCycleRef: the description holds the table name, the cycle id holds the row id, and the code
 * holds the key. queryPendingUploads returns only rows with image_status 6, while queryAllUploads
 * applies no status filter. deleteRow takes such a ref back and, if its description names that
 * table, sets the row's image_status to 3 through one reused compiled statement. getSummaries and
 * insert are the instance entry points, and each wraps one of these static helpers in a database
 * transaction. Each helper is handed the dao explicitly and reads its db and statement fields.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.data.ui.OsaCycleRef;

import java.util.ArrayList;
import java.util.List;

/**
 * The two inherited operations are routed to the static helpers below. Because the statement field
 * is shared by every caller of this instance, each use must acquire it and then release it.
 */
public final class AttachmentDao extends CycleSummaryDao {
    public final RoomDatabase db;
    /**
     * A single compiled UPDATE, keyed by row id, reused across calls to deleteRow. Room hands out
     * the cached statement only while no other caller holds it.
     */
    public final SharedSQLiteStatement imageStatusUpdateStatement;

    public AttachmentDao(RoomDatabase database) {
        super();
        this.db = database;
        // Room calls createQuery only when the statement is first compiled. Later acquire calls
        // reuse that compiled form.
        this.imageStatusUpdateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "\n            UPDATE transaction_sellout_header set image_status = 3 where id = ? \n            ";
            }
        };
    }

    /**
     * A row with image_status 6 and a non-empty key, such as id 42, comes back as a ref with cycle
     * id 42 and description "transaction_sellout_header". After deleteRow runs on that ref, the
     * row's status is 3, so a later call no longer returns it.
     */
    public static List queryPendingUploads(AttachmentDao dao) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n            SELECT ? AS TABLE_NAME, id, s3_key_or \n            FROM transaction_sellout_header\n            WHERE image_status = 6\n            AND s3_key_or NOT NULL\n            AND s3_key_or <> ''\n            ", 1);
        // The table name is bound as a literal column so that every result row carries it.
        // deleteRow only acts on refs whose description equals this same string.
        acquire.bindString(1, "transaction_sellout_header");
        dao.db.assertNotSuspendingTransaction();
        // Passing false means the cursor is used directly rather than copied into memory, and null
        // means the query has no cancellation signal.
        Cursor cursor = DBUtil.query(dao.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "TABLE_NAME");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key_or");
            // The list is presized to the row count, and an empty result gives an empty list, not
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                OsaCycleRef obj = new OsaCycleRef();
                obj.setDescription(cursor.getString(columnIndexOrThrow));
                obj.setCycleId(cursor.getLong(columnIndexOrThrow2));
                obj.setCode(cursor.getString(columnIndexOrThrow3));
                arrayList.add(obj);
            }
            return arrayList;
        } finally {
            cursor.close();
            // The pooled query is released only after the cursor is closed, in finally, so an
            // exception while mapping rows cannot leak either one.
            acquire.release();
        }
    }

    // Sets image_status to 3 on the attachment's transaction_sellout_header row.
    public static void deleteRow(AttachmentDao dao, OsaCycleRef attachment) {
        String str = attachment.getDescription();
        // A ref with a null or different description is ignored without error, and no statement is
        // acquired or transaction opened.
        if (str != null && str.equals("transaction_sellout_header")) {
            long id = attachment.getCycleId();
            dao.db.assertNotSuspendingTransaction();
            // The bound id replaces the previous caller's value on the reused statement. Release
            // in finally is required, or later calls would compile a new statement each time.
            SupportSQLiteStatement statement = dao.imageStatusUpdateStatement.acquire();
            statement.bindLong(1, id);
            dao.db.beginTransaction();
            try {
                // An id that matches no row updates zero rows, and that count is discarded.
                statement.executeUpdateDelete();
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
                dao.imageStatusUpdateStatement.release(statement);
            }
        }
    }

    /**
     * Same mapping as queryPendingUploads, but the result also includes rows of any image_status,
     * as long as the key is non-empty.
     */
    public static List queryAllUploads(AttachmentDao dao) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("\n            SELECT ? AS TABLE_NAME, id, s3_key_or \n            FROM transaction_sellout_header\n            WHERE s3_key_or NOT NULL\n            AND s3_key_or <> ''\n            ", 1);
        acquire.bindString(1, "transaction_sellout_header");
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "TABLE_NAME");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key_or");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                OsaCycleRef obj = new OsaCycleRef();
                obj.setDescription(cursor.getString(columnIndexOrThrow));
                obj.setCycleId(cursor.getLong(columnIndexOrThrow2));
                obj.setCode(cursor.getString(columnIndexOrThrow3));
                arrayList.add(obj);
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public List<OsaCycleRef> getSummaries() {
        // The read runs inside a transaction and is committed only if the query returns normally.
        // A thrown exception skips setTransactionSuccessful, so endTransaction rolls back.
        this.db.beginTransaction();
        List queryPendingUploads;
        try {
            queryPendingUploads = queryPendingUploads(this);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return queryPendingUploads;
    }

    @Override
    public void insert(OsaCycleRef attachment) {
        this.db.beginTransaction();
        try {
            // deleteRow opens its own transaction, which here nests inside this outer one. The
            // status change is committed only when both are marked successful.
            deleteRow(this, attachment);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}

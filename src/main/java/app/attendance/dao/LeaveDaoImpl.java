/*
 * Reads and writes leave requests in txn_leave and looks up leave-type descriptions in
 * app_leave_type through Room's low-level API. The constructor prepares insert statements that map
 * a LeaveRequest or ReferenceCode onto numbered placeholders, and insertAll writes a list through
 * the replacing one inside a transaction. findById and getNameById each acquire a pooled query,
 * bind the id, read at most the first row, and release the cursor and the query in finally. getAll
 * wraps queryNewEntries in a transaction; that method selects rows flagged new_entry = 1 and
 * reports status 2 as 3 in the returned objects.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.attendance.entry.LeaveRequest;
import app.attendance.entry.ReferenceCode;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LeaveDaoImpl extends LookupDao{
    /**
     * Every query and transaction in this DAO goes through this database; getAll reaches it by
     * passing this to queryNewEntries.
     */
    public final RoomDatabase __db;
    /**
     * Inserts leave requests with abort on conflict: a row that breaks a constraint makes the
     * statement fail with an error instead of replacing anything.
     */
    public final EntityInsertionAdapter<LeaveRequest> __insertionAdapterOfLeaveRequest;
    /**
     * Inserts leave requests with replace on conflict, so a conflicting existing row is deleted
     * and the new one written; insertAll uses this adapter.
     */
    public final EntityInsertionAdapter<LeaveRequest> __insertionAdapterOfLeaveRequest_1;
    /**
     * Writes leave types into app_leave_type with replace on conflict; getNameById reads the
     * description column of that same table.
     */
    public final EntityInsertionAdapter<ReferenceCode> __insertionAdapterOfReferenceCode;

    public LeaveDaoImpl(RoomDatabase database) {
        __db = database;
        // Placeholder n receives the n-th listed column, so the bind order below must follow the
        // column list exactly, and adding a column means changing both.
        __insertionAdapterOfLeaveRequest = new EntityInsertionAdapter<LeaveRequest>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `txn_leave` (`id`,`host_id`,`leave_type`,`leave_start`,`leave_end`,`reason`,`remarks`,`status`,`approved_by`,`approval_remarks`,`created_date`,`modified_date`,`posted_date`,`new_entry`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LeaveRequest entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getHostId());
                stmt.bindLong(3, entity.getLeaveType());
                // Nullable strings go through bindNull because binding a null string directly is
                // rejected. Id, host, type, reason, status and new_entry are bound as numbers
                // without a null check.
                if (entity.getLeaveStart() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getLeaveStart());
                }
                if (entity.getLeaveEnd() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getLeaveEnd());
                }
                stmt.bindLong(6, entity.getReason());
                if (entity.getRemarks() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getRemarks());
                }
                stmt.bindLong(8, entity.getStatus());
                if (entity.getApprovedBy() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getApprovedBy());
                }
                if (entity.getApprovalRemarks() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getApprovalRemarks());
                }
                if (entity.getCreatedDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getCreatedDate());
                }
                if (entity.getModifiedDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getModifiedDate());
                }
                if (entity.getPostedDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getPostedDate());
                }
                stmt.bindLong(14, entity.getNewEntry());
            }
        };
        // The binding is the same as in the abort adapter and only the conflict clause differs, so
        // an edit to one bind method must be copied to the other.
        __insertionAdapterOfLeaveRequest_1 = new EntityInsertionAdapter<LeaveRequest>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_leave` (`id`,`host_id`,`leave_type`,`leave_start`,`leave_end`,`reason`,`remarks`,`status`,`approved_by`,`approval_remarks`,`created_date`,`modified_date`,`posted_date`,`new_entry`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LeaveRequest entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getHostId());
                stmt.bindLong(3, entity.getLeaveType());
                if (entity.getLeaveStart() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getLeaveStart());
                }
                if (entity.getLeaveEnd() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getLeaveEnd());
                }
                stmt.bindLong(6, entity.getReason());
                if (entity.getRemarks() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getRemarks());
                }
                stmt.bindLong(8, entity.getStatus());
                if (entity.getApprovedBy() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getApprovedBy());
                }
                if (entity.getApprovalRemarks() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getApprovalRemarks());
                }
                if (entity.getCreatedDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getCreatedDate());
                }
                if (entity.getModifiedDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getModifiedDate());
                }
                if (entity.getPostedDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getPostedDate());
                }
                stmt.bindLong(14, entity.getNewEntry());
            }
        };
        new AtomicBoolean(false);
        __insertionAdapterOfReferenceCode = new EntityInsertionAdapter<ReferenceCode>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_leave_type` (`id`,`code`,`description`,`status`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReferenceCode entity) {
                stmt.bindLong(1, entity.getId());
                if (entity.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getCode());
                }
                if (entity.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getDescription());
                }
                stmt.bindLong(4, entity.getStatus());
            }
        };
    }

    /**
     * Returns only rows with new_entry = 1, not every request. The transaction gives the read one
     * consistent view and is marked successful only if queryNewEntries returns without throwing.
     */
    @Override
    public List<LeaveRequest> getAll() {
        __db.beginTransaction();
        try {
            List<LeaveRequest> r = queryNewEntries(this);

            __db.setTransactionSuccessful();
            return r;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Looks up one leave request by id and returns null when no row matches; if several rows
     * matched, only the first would be read.
     */
    @Override
    public LeaveRequest findById(long id) {
        final String sql = "SELECT * FROM txn_leave WHERE id = ?";
        // The second argument is the placeholder count. The query object comes from Room's shared
        // pool and must be released, which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int index = 1;
        statement.bindLong(index, id);

        // Fails fast if this runs inside a suspending (coroutine) transaction, where this blocking
        // read is not allowed.
        __db.assertNotSuspendingTransaction();

        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            LeaveRequest item;
            // Columns are located by name, so SELECT * may return them in any order, and a missing
            // column throws before any row is read.
            final int cid= CursorUtil.getColumnIndexOrThrow(cursor,"id");
            final int chost= CursorUtil.getColumnIndexOrThrow(cursor,"host_id");
            final int cleaveType= CursorUtil.getColumnIndexOrThrow(cursor,"leave_type");
            final int cleaveStart= CursorUtil.getColumnIndexOrThrow(cursor,"leave_start");
            final int cleaveEnd= CursorUtil.getColumnIndexOrThrow(cursor,"leave_end");
            final int creason= CursorUtil.getColumnIndexOrThrow(cursor,"reason");
            final int cremarks= CursorUtil.getColumnIndexOrThrow(cursor,"remarks");
            final int cstatus= CursorUtil.getColumnIndexOrThrow(cursor,"status");
            final int capprovedby= CursorUtil.getColumnIndexOrThrow(cursor,"approved_by");
            final int capprovalRemarks= CursorUtil.getColumnIndexOrThrow(cursor,"approval_remarks");
            final int ccreatedDate= CursorUtil.getColumnIndexOrThrow(cursor,"created_date");
            final int cmodifiedDate= CursorUtil.getColumnIndexOrThrow(cursor,"modified_date");
            final int cpostedDate= CursorUtil.getColumnIndexOrThrow(cursor,"posted_date");
            final int cnewEntry= CursorUtil.getColumnIndexOrThrow(cursor,"new_entry");
            if (cursor.moveToFirst()) {
                item = new LeaveRequest();
                item.setId(cursor.getLong(cid));
                item.setHostId(cursor.getLong(chost));
                item.setLeaveType(cursor.getLong(cleaveType));
                item.setLeaveStart(cursor.getString(cleaveStart));
                item.setLeaveEnd(cursor.getString(cleaveEnd));
                item.setReason(cursor.getLong(creason));
                item.setRemarks(cursor.getString(cremarks));
                // status and new_entry are read as int, while the other numeric columns are read
                // as long.
                item.setStatus(cursor.getInt(cstatus));
                item.setApprovedBy(cursor.getString(capprovedby));
                item.setApprovalRemarks(cursor.getString(capprovalRemarks));
                item.setCreatedDate(cursor.getString(ccreatedDate));
                item.setModifiedDate(cursor.getString(cmodifiedDate));
                item.setPostedDate(cursor.getString(cpostedDate));
                item.setNewEntry(cursor.getInt(cnewEntry));
            } else {
                item = null;
            }
            return item;
        }
        finally {
            // Both calls run even when reading throws, so neither the cursor nor the pooled query
            // leaks.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Writes the whole list in one transaction through the replacing adapter. An empty list
     * commits no change, and an exception on any item skips setTransactionSuccessful, so
     * endTransaction rolls back the earlier items too.
     */
    @Override
    public void insertAll(final List<LeaveRequest> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            this.__insertionAdapterOfLeaveRequest_1.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the description of the leave type with this id, or null when no row has that id.
     */
    @Override
    public String getNameById(long id) {
        final String sql = "SELECT description FROM app_leave_type WHERE id = ? ";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                // Index 0 is description, the only column selected.
                return cursor.getString(0);
            } else {
                return null;
            }
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Static and given the DAO explicitly, so getAll() can call it inside its own transaction.
     */
    public static List<LeaveRequest> queryNewEntries(LeaveDaoImpl dao)  {
        // Only rows holding exactly 1 in new_entry are picked; rows holding 0 or any other value
        // are left out.
        final String sql = "SELECT * FROM txn_leave WHERE new_entry = 1";
        // The query has no placeholders, so the count is 0 and nothing is bound.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        // getAll calls this inside its own ordinary transaction; the check objects only to a
        // suspending one.
        dao.__db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            final int cid= CursorUtil.getColumnIndexOrThrow(cursor,"id");
            final int chost= CursorUtil.getColumnIndexOrThrow(cursor,"host_id");
            final int cleaveType= CursorUtil.getColumnIndexOrThrow(cursor,"leave_type");
            final int cleaveStart= CursorUtil.getColumnIndexOrThrow(cursor,"leave_start");
            final int cleaveEnd= CursorUtil.getColumnIndexOrThrow(cursor,"leave_end");
            final int creason= CursorUtil.getColumnIndexOrThrow(cursor,"reason");
            final int cremarks= CursorUtil.getColumnIndexOrThrow(cursor,"remarks");
            final int cstatus= CursorUtil.getColumnIndexOrThrow(cursor,"status");

            final int capprovedby= CursorUtil.getColumnIndexOrThrow(cursor,"approved_by");
            final int capprovalRemarks= CursorUtil.getColumnIndexOrThrow(cursor,"approval_remarks");
            final int ccreatedDate= CursorUtil.getColumnIndexOrThrow(cursor,"created_date");
            final int cmodifiedDate= CursorUtil.getColumnIndexOrThrow(cursor,"modified_date");
            final int cpostedDate= CursorUtil.getColumnIndexOrThrow(cursor,"posted_date");
            final int cnewEntry= CursorUtil.getColumnIndexOrThrow(cursor,"new_entry");
            // The list is sized from the row count and stays empty when no row is flagged, so
            // callers get an empty list rather than null.
            final List<LeaveRequest> list = new ArrayList<>(cursor.getCount());
            LeaveRequest item;
            while (cursor.moveToNext()) {
                item = new LeaveRequest();
                item.setId(cursor.getLong(cid));
                item.setHostId(cursor.getLong(chost));
                item.setLeaveType(cursor.getLong(cleaveType));
                item.setLeaveStart(cursor.getString(cleaveStart));
                item.setLeaveEnd(cursor.getString(cleaveEnd));
                item.setReason(cursor.getLong(creason));
                item.setRemarks(cursor.getString(cremarks));
                item.setStatus(cursor.getInt(cstatus));
                item.setApprovedBy(cursor.getString(capprovedby));
                item.setApprovalRemarks(cursor.getString(capprovalRemarks));
                item.setCreatedDate(cursor.getString(ccreatedDate));
                item.setModifiedDate(cursor.getString(cmodifiedDate));
                item.setPostedDate(cursor.getString(cpostedDate));
                item.setNewEntry(cursor.getInt(cnewEntry));
                list.add(item);
            }
            // Entries in status 2 are returned with status 3
            for (LeaveRequest dd: list) {
                // The rewrite changes only these objects, not txn_leave. For example, stored
                // statuses 1, 2 and 3 come back as 1, 3 and 3, and the table still holds 2 until
                // something writes the objects back.
                if(dd.getStatus() == 2){
                    dd.setStatus(3);
                }
            }
            return list;
        }
        finally {
            // Runs on success and on error, so in every case the cursor is closed and the pooled
            // query is returned.
            cursor.close();
            statement.release();
        }
    }
}

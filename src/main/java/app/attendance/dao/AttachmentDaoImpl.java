/*
 * Maps attachment records between AttendanceFile objects and the txn_attachment table through
 * Room. Writes bind an AttendanceFile's fields by position into insert or delete statements, each
 * inside its own transaction; reads turn each cursor row back into a fresh AttendanceFile, finding
 * column indices by name. To tie an attachment to its parent, the code looks up a numeric table id
 * by table name in app_data_version, compares it with the attachment's table_id, then queries that
 * parent table by entry_id. The new_entry flag links the methods: deleteRange sets it to 1,
 * getAllEntries reads only rows with 1, and purgeStaleRecords removes only rows with 0.
 */
package app.attendance.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.attendance.entry.AttendanceFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete EntryDao for attachments. All state is the final fields set in the constructor, so one
 * instance can serve repeated calls; the two static helpers take an instance as an argument
 * instead of using this.
 */
public final class AttachmentDaoImpl extends EntryDao {
    /**
     * Database that every statement, cursor and transaction in this class runs against, including
     * those in the static helpers, which reach it through their dao argument.
     */
    public final RoomDatabase database;

    /**
     * Used only by saveEntry. With OR ABORT, a row that breaks a table constraint makes the insert
     * throw instead of overwriting anything.
     */
    public final EntityInsertionAdapter<AttendanceFile> insertAbortAdapter;

    /**
     * Used only by insertAttachFile. With OR REPLACE, a stored row that conflicts with the new one
     * is removed and the new row written in its place.
     */
    public final EntityInsertionAdapter<AttendanceFile> insertReplaceAdapter;

    /**
     * Used only by delete; it binds nothing but the id, so the other fields of the passed objects
     * do not affect which rows go.
     */
    public final EntityDeletionOrUpdateAdapter<AttendanceFile> deleteAdapter;

    /**
     * Reusable statement for deleteByName; each call acquires it, binds the filename and releases
     * it afterwards so the next call can reuse the compiled form.
     */
    public final SharedSQLiteStatement deleteByFilenameQuery;

    /**
     * Used by deleteByEntry; binds table_id first, then entry_id.
     */
    public final SharedSQLiteStatement deleteByEntryQuery;

    /**
     * Used by deleteRange. It updates rows instead of removing them, flagging every attachment of
     * one parent as new_entry = 1.
     */
    public final SharedSQLiteStatement markNewEntryQuery;

    /**
     * Only builds the adapters and shared statements; Room compiles each SQL string when the
     * statement is first acquired, not here.
     */
    public AttachmentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAbortAdapter = new EntityInsertionAdapter<AttendanceFile>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new AttendanceFile whose id is
                // still 0 inserts NULL into id rather than 0; any other id is stored as given.
                return "INSERT OR ABORT INTO `txn_attachment` (`id`,`host_id`,`table_id`,`entry_id`,`code`,`attendance_id`,`s3_key`,`filename`,`type`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the thirteen placeholders in the same order as the column list above, so a
            // column added to the query needs its bind here at the matching index, and in
            // insertReplaceAdapter too.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AttendanceFile attendanceFile) {
                supportSQLiteStatement.bindLong(1, attendanceFile.getId());
                supportSQLiteStatement.bindLong(2, attendanceFile.getHostId());
                supportSQLiteStatement.bindLong(3, attendanceFile.getTableId());
                supportSQLiteStatement.bindLong(4, attendanceFile.getEntryId());
                // bindString does not accept null, so every nullable text field (code, s3_key,
                // filename, created_date, modified_date) is checked and bound as NULL instead.
                if (attendanceFile.getCode() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, attendanceFile.getCode());
                }
                supportSQLiteStatement.bindLong(6, attendanceFile.getAttendanceId());
                if (attendanceFile.getS3Key() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, attendanceFile.getS3Key());
                }
                if (attendanceFile.getFilename() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, attendanceFile.getFilename());
                }
                // type and status are int values widened to long for binding; the read methods
                // turn them back with getInt.
                supportSQLiteStatement.bindLong(9, attendanceFile.getType());
                supportSQLiteStatement.bindLong(10, attendanceFile.getStatus());
                if (attendanceFile.getCreatedDate() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, attendanceFile.getCreatedDate());
                }
                if (attendanceFile.getModifiedDate() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, attendanceFile.getModifiedDate());
                }
                // new_entry is stored as given; getAllEntries returns only rows where it is 1 and
                // purgeStaleRecords deletes only rows where it is 0.
                supportSQLiteStatement.bindLong(13, attendanceFile.getNewEntry());
            }
        };
        // Identical bindings to insertAbortAdapter; only the conflict clause differs, so any
        // column change must be made in both.
        this.insertReplaceAdapter = new EntityInsertionAdapter<AttendanceFile>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_attachment` (`id`,`host_id`,`table_id`,`entry_id`,`code`,`attendance_id`,`s3_key`,`filename`,`type`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AttendanceFile attendanceFile) {
                supportSQLiteStatement.bindLong(1, attendanceFile.getId());
                supportSQLiteStatement.bindLong(2, attendanceFile.getHostId());
                supportSQLiteStatement.bindLong(3, attendanceFile.getTableId());
                supportSQLiteStatement.bindLong(4, attendanceFile.getEntryId());
                if (attendanceFile.getCode() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, attendanceFile.getCode());
                }
                supportSQLiteStatement.bindLong(6, attendanceFile.getAttendanceId());
                if (attendanceFile.getS3Key() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, attendanceFile.getS3Key());
                }
                if (attendanceFile.getFilename() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, attendanceFile.getFilename());
                }
                supportSQLiteStatement.bindLong(9, attendanceFile.getType());
                supportSQLiteStatement.bindLong(10, attendanceFile.getStatus());
                if (attendanceFile.getCreatedDate() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, attendanceFile.getCreatedDate());
                }
                if (attendanceFile.getModifiedDate() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, attendanceFile.getModifiedDate());
                }
                supportSQLiteStatement.bindLong(13, attendanceFile.getNewEntry());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AttendanceFile>(database) {
            @Override
            public String createQuery() {
                // Matches on id alone; an id that is not stored deletes nothing and raises no
                // error.
                return "DELETE FROM `txn_attachment` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AttendanceFile attendanceFile) {
                supportSQLiteStatement.bindLong(1, attendanceFile.getId());
            }
        };
        this.deleteByFilenameQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row with this filename, so several rows sharing one name all go at
                // once.
                return "DELETE FROM txn_attachment WHERE filename = ?";
            }
        };
        this.deleteByEntryQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every attachment of one parent, whatever its status or new_entry.
                return "DELETE FROM txn_attachment WHERE table_id = ? AND entry_id = ?";
            }
        };
        this.markNewEntryQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE txn_attachment SET new_entry = 1 WHERE table_id = ? AND entry_id = ?";
            }
        };
    }

    /**
     * Returns the new attachments whose parent row has a non-zero id, with the entry id
     * replaced by that id (host id, or local id for GPS tags).
     */
    public static List<AttendanceFile> getNewEntriesWithHostIds(AttachmentDaoImpl dao) {
        ArrayList<AttendanceFile> result = new ArrayList<>();
        // Works on the rows from getAllEntries, so only rows with new_entry = 1 and attendance_id
        // other than -1 are considered. Each else-if calls findIdByName again, so one attachment
        // may cost up to five lookups in app_data_version before its parent table is known.
        for (AttendanceFile attachment : dao.getAllEntries()) {
            long hostId;
            // The branches differ only in the parent table they read; the first registered table
            // id equal to table_id decides. Example: if app_data_version maps txn_activity_item to
            // 3 and the attachment has table_id 3 and entry_id 12, the third branch reads host_id
            // from txn_activity_item row 12.
            if (attachment.getTableId() == dao.findIdByName("txn_attendance_in")) {
                Long entryId = attachment.getEntryId();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_attendance_in WHERE id = ?", 1);
                if (entryId == null) {
                    query.bindNull(1);
                } else {
                    query.bindLong(1, entryId);
                }
                // Room's guard against running this blocking query inside a suspending
                // transaction; the query itself runs on the calling thread.
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    // A missing parent row yields 0, the same value that later drops the
                    // attachment from the result.
                    if (cursor.moveToFirst()) {
                        hostId = cursor.getLong(0);
                    } else {
                        hostId = 0L;
                    }
                } finally {
                    // Closing the cursor and releasing the acquired query in finally returns the
                    // query object to Room's pool even if reading fails.
                    cursor.close();
                    query.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_attendance_out")) {
                Long entryId = attachment.getEntryId();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_attendance_out WHERE id = ?", 1);
                if (entryId == null) {
                    query.bindNull(1);
                } else {
                    query.bindLong(1, entryId);
                }
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        hostId = cursor.getLong(0);
                    } else {
                        hostId = 0L;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_activity_item")) {
                Long entryId = attachment.getEntryId();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_activity_item WHERE id = ?", 1);
                if (entryId == null) {
                    query.bindNull(1);
                } else {
                    query.bindLong(1, entryId);
                }
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        hostId = cursor.getLong(0);
                    } else {
                        hostId = 0L;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_form_transaction")) {
                Long entryId = attachment.getEntryId();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_form_transaction WHERE id = ?", 1);
                if (entryId == null) {
                    query.bindNull(1);
                } else {
                    query.bindLong(1, entryId);
                }
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        hostId = cursor.getLong(0);
                    } else {
                        hostId = 0L;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_gps_tagging")) {
                Long entryId = attachment.getEntryId();
                // GPS tags are keyed by their local_id column instead of host_id; the value still
                // lands in hostId and is handled the same way.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT local_id FROM txn_gps_tagging WHERE id = ?", 1);
                if (entryId == null) {
                    query.bindNull(1);
                } else {
                    query.bindLong(1, entryId);
                }
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        hostId = cursor.getLong(0);
                    } else {
                        hostId = 0L;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            } else {
                // An attachment whose table_id matches none of the five registered tables gets 0
                // and is dropped.
                hostId = 0L;
            }
            // Example: entry_id 12 whose parent row has host_id 340 becomes entry_id 340 in the
            // returned object; a host_id of 0 leaves the attachment out. setEntryId changes only
            // the object read from getAllEntries, not the stored row.
            if (hostId != 0L) {
                attachment.setEntryId(hostId);
                result.add(attachment);
            }
        }
        return result;
    }

    /** Returns the attachments whose parent row in a known table no longer exists. */
    public static List<AttendanceFile> getOrphanedEntries(AttachmentDaoImpl dao) {
        ArrayList<AttendanceFile> result = new ArrayList<>();
        // Unlike getAllEntries, reads every attachment with no filter on status, new_entry or
        // attendance_id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attachment", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        ArrayList<AttendanceFile> attachments;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int tableIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "table_id");
            int entryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
            int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int attendanceIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            int s3KeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key");
            int filenameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int createdDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int newEntryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // All rows are copied into memory and the cursor closed before any parent lookup, so
            // only one cursor is open at a time.
            attachments = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceFile attendancefile = new AttendanceFile();
                attendancefile.setId(cursor.getLong(idColumn));
                attendancefile.setHostId(cursor.getLong(hostIdColumn));
                attendancefile.setTableId(cursor.getLong(tableIdColumn));
                attendancefile.setEntryId(cursor.getLong(entryIdColumn));
                attendancefile.setCode(cursor.getString(codeColumn));
                attendancefile.setAttendanceId(cursor.getLong(attendanceIdColumn));
                attendancefile.setS3Key(cursor.getString(s3KeyColumn));
                attendancefile.setFilename(cursor.getString(filenameColumn));
                attendancefile.setType(cursor.getInt(typeColumn));
                attendancefile.setStatus(cursor.getInt(statusColumn));
                attendancefile.setCreatedDate(cursor.getString(createdDateColumn));
                attendancefile.setModifiedDate(cursor.getString(modifiedDateColumn));
                attendancefile.setNewEntry(cursor.getInt(newEntryColumn));
                attachments.add(attendancefile);
            }
        } finally {
            cursor.close();
            query.release();
        }
        for (AttendanceFile attachment : attachments) {
            // An attachment counts as present unless its parent lookup below says otherwise.
            boolean exists = true;
            if (attachment.getTableId() == dao.findIdByName("txn_attendance_in")) {
                long entryId = attachment.getEntryId();
                RoomSQLiteQuery parentQuery = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in WHERE id = ?", 1);
                parentQuery.bindLong(1, entryId);
                dao.database.assertNotSuspendingTransaction();
                Cursor parentCursor = DBUtil.query(dao.database, parentQuery, false, null);
                try {
                    // Orphan test: no row with that id, or a row whose first column under SELECT *
                    // reads 0. Example: an attachment with entry_id 7 on txn_attendance_out where
                    // that table has no row with id 7 is reported.
                    if (!parentCursor.moveToFirst() || parentCursor.getInt(0) == 0) {
                        exists = false;
                    }
                } finally {
                    parentCursor.close();
                    parentQuery.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_attendance_out")) {
                long entryId = attachment.getEntryId();
                RoomSQLiteQuery parentQuery = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_out WHERE id = ?", 1);
                parentQuery.bindLong(1, entryId);
                dao.database.assertNotSuspendingTransaction();
                Cursor parentCursor = DBUtil.query(dao.database, parentQuery, false, null);
                try {
                    if (!parentCursor.moveToFirst() || parentCursor.getInt(0) == 0) {
                        exists = false;
                    }
                } finally {
                    parentCursor.close();
                    parentQuery.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_activity_item")) {
                long entryId = attachment.getEntryId();
                RoomSQLiteQuery parentQuery = RoomSQLiteQuery.acquire("SELECT * FROM txn_activity_item WHERE id = ?", 1);
                parentQuery.bindLong(1, entryId);
                dao.database.assertNotSuspendingTransaction();
                Cursor parentCursor = DBUtil.query(dao.database, parentQuery, false, null);
                try {
                    if (!parentCursor.moveToFirst() || parentCursor.getInt(0) == 0) {
                        exists = false;
                    }
                } finally {
                    parentCursor.close();
                    parentQuery.release();
                }
            } else if (attachment.getTableId() == dao.findIdByName("txn_form_transaction")) {
                long entryId = attachment.getEntryId();
                RoomSQLiteQuery parentQuery = RoomSQLiteQuery.acquire("SELECT * FROM txn_form_transaction WHERE id = ?", 1);
                parentQuery.bindLong(1, entryId);
                dao.database.assertNotSuspendingTransaction();
                Cursor parentCursor = DBUtil.query(dao.database, parentQuery, false, null);
                try {
                    if (!parentCursor.moveToFirst() || parentCursor.getInt(0) == 0) {
                        exists = false;
                    }
                } finally {
                    parentCursor.close();
                    parentQuery.release();
                }
            } else {
                // A table_id matching none of the five tables is skipped by continue, so such an
                // attachment is never reported as orphaned.
                if (attachment.getTableId() != dao.findIdByName("txn_gps_tagging")) {
                    continue;
                }
                long entryId = attachment.getEntryId();
                RoomSQLiteQuery parentQuery = RoomSQLiteQuery.acquire("SELECT * FROM txn_gps_tagging WHERE id = ?", 1);
                parentQuery.bindLong(1, entryId);
                dao.database.assertNotSuspendingTransaction();
                Cursor parentCursor = DBUtil.query(dao.database, parentQuery, false, null);
                try {
                    if (!parentCursor.moveToFirst() || parentCursor.getInt(0) == 0) {
                        exists = false;
                    }
                } finally {
                    parentCursor.close();
                    parentQuery.release();
                }
            }
            // Only attachments whose lookup cleared exists are returned; the database itself is
            // not changed.
            if (!exists) {
                result.add(attachment);
            }
        }
        return result;
    }

    /**
     * Wraps one OR ABORT insert in its own transaction; a constraint conflict throws out of this
     * method and leaves the table unchanged.
     */
    @Override
    public void saveEntry(AttendanceFile attendancefile) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only when the insert returns normally. endTransaction() in finally runs either
            // way.
            this.insertAbortAdapter.insert(attendancefile);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the OR REPLACE adapter in one transaction, so a downloaded row overwrites the stored
     * row with the same id.
     */
    @Override
    public void insertAttachFile(List<AttendanceFile> files) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction, so a failure on any element rolls back
            // every row of the list; an empty list writes nothing.
            this.insertReplaceAdapter.insert(files);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Marks every attachment of one parent as new_entry = 1 so getAllEntries returns them again;
     * no row is deleted. The parameters come as (entryId, tableId), the reverse of deleteByEntry.
     */
    @Override
    public void deleteRange(long entryId, long tableId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.markNewEntryQuery.acquire();
        // Bind order follows the SQL (table_id, then entry_id), not the parameter order.
        statement.bindLong(1, tableId);
        statement.bindLong(2, entryId);
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of changed rows, which is not used here.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            SharedSQLiteStatement sharedSQLiteStatement = this.markNewEntryQuery;
            sharedSQLiteStatement.release(statement);
        }
    }

    /**
     * Counts live (status 1) attachments of one table whose created_date lies between the two
     * strings.
     */
    @Override
    public int countAttachmentsBetween(long tableId, String startDate, String endDate) {
        // BETWEEN on text compares strings and includes both bounds, so startDate and endDate must
        // use the same format as the stored created_date to select the intended range.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM txn_attachment WHERE table_id = ? AND status = 1 AND created_date BETWEEN ? AND ?", 3);
        query.bindLong(1, tableId);
        query.bindString(2, startDate);
        query.bindString(3, endDate);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // COUNT(*) yields one row; the 0 fallback covers a cursor with no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }  finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Deletes rows by filename; the statement is released on both the normal and the failing path,
     * and a failure is rethrown after the transaction ends.
     */
    @Override
    public void deleteByName(String filename) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByFilenameQuery.acquire();
        // A null filename binds NULL; because filename = NULL is never true in SQL, such a call
        // deletes nothing.
        if (filename == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, filename);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            this.database.endTransaction();
            this.deleteByFilenameQuery.release(statement);
            throw throwable;
        }
        this.database.endTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteByFilenameQuery;
        sharedSQLiteStatement.release(statement);
    }

    /**
     * Removes all attachments of one parent in one transaction, whatever their status; parameters
     * arrive as (tableId, entryId), matching the SQL order.
     */
    @Override
    public void deleteByEntry(long tableId, long entryId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByEntryQuery.acquire();
        statement.bindLong(1, tableId);
        statement.bindLong(2, entryId);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            SharedSQLiteStatement sharedSQLiteStatement = this.deleteByEntryQuery;
            sharedSQLiteStatement.release(statement);
        }
    }

    /**
     * Returns the live (status 1) attachments of one type on one parent; the list is empty when
     * none match.
     */
    @Override
    public List<AttendanceFile> getEntriesInRange(long tableId, long entryId, int type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attachment WHERE table_id = ? AND entry_id = ? AND type = ? AND status = 1", 3);
        query.bindLong(1, tableId);
        query.bindLong(2, entryId);
        query.bindLong(3, (long) type);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indices are looked up by name, so the column order of the table does not matter; a
            // missing column makes getColumnIndexOrThrow throw.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int tableIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "table_id");
            int entryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
            int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int attendanceIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            int s3KeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key");
            int filenameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int createdDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int newEntryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Sized from getCount() so the list does not regrow while rows are copied.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceFile attendancefile = new AttendanceFile();
                attendancefile.setId(cursor.getLong(idColumn));
                attendancefile.setHostId(cursor.getLong(hostIdColumn));
                attendancefile.setTableId(cursor.getLong(tableIdColumn));
                attendancefile.setEntryId(cursor.getLong(entryIdColumn));
                attendancefile.setCode(cursor.getString(codeColumn));
                attendancefile.setAttendanceId(cursor.getLong(attendanceIdColumn));
                attendancefile.setS3Key(cursor.getString(s3KeyColumn));
                attendancefile.setFilename(cursor.getString(filenameColumn));
                attendancefile.setType(cursor.getInt(typeColumn));
                attendancefile.setStatus(cursor.getInt(statusColumn));
                attendancefile.setCreatedDate(cursor.getString(createdDateColumn));
                attendancefile.setModifiedDate(cursor.getString(modifiedDateColumn));
                attendancefile.setNewEntry(cursor.getInt(newEntryColumn));
                arrayList.add(attendancefile);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same query as getEntriesInRange, but as LiveData that Room re-runs whenever a write
     * invalidates txn_attachment.
     */
    @Override
    public LiveData<List<AttendanceFile>> observeEntriesInRange(long tableId, long entryId, int type) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attachment WHERE table_id = ? AND entry_id = ? AND type = ? AND status = 1", 3);
        query.bindLong(1, tableId);
        query.bindLong(2, entryId);
        query.bindLong(3, (long) type);
        // The false argument runs the callable outside a transaction; the table list names only
        // txn_attachment, so writes to other tables do not trigger a reload.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"txn_attachment"}, false, new Callable<List<AttendanceFile>>() {
            @Override
            public List<AttendanceFile> call() throws Exception {
                // The same bound query is reused on every re-run, so only the cursor is closed
                // here.
                Cursor cursor = DBUtil.query(AttachmentDaoImpl.this.database, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int hostIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
                    int tableIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "table_id");
                    int entryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
                    int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int attendanceIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
                    int s3KeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key");
                    int filenameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int createdDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                    int modifiedDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
                    int newEntryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AttendanceFile attendancefile = new AttendanceFile();
                        attendancefile.setId(cursor.getLong(idColumn));
                        attendancefile.setHostId(cursor.getLong(hostIdColumn));
                        attendancefile.setTableId(cursor.getLong(tableIdColumn));
                        attendancefile.setEntryId(cursor.getLong(entryIdColumn));
                        attendancefile.setCode(cursor.getString(codeColumn));
                        attendancefile.setAttendanceId(cursor.getLong(attendanceIdColumn));
                        attendancefile.setS3Key(cursor.getString(s3KeyColumn));
                        attendancefile.setFilename(cursor.getString(filenameColumn));
                        attendancefile.setType(cursor.getInt(typeColumn));
                        attendancefile.setStatus(cursor.getInt(statusColumn));
                        attendancefile.setCreatedDate(cursor.getString(createdDateColumn));
                        attendancefile.setModifiedDate(cursor.getString(modifiedDateColumn));
                        attendancefile.setNewEntry(cursor.getInt(newEntryColumn));
                        arrayList.add(attendancefile);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // The query goes back to Room's pool only when the callable is finalized, since it
            // must outlive each single run.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Rows still flagged new_entry = 1, excluding attendance_id -1; getNewEntriesWithHostIds
     * builds its result on this list.
     */
    @Override
    public List<AttendanceFile> getAllEntries() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attachment WHERE new_entry = 1 AND attendance_id != -1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int tableIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "table_id");
            int entryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
            int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int attendanceIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            int s3KeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key");
            int filenameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int createdDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int newEntryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceFile attendancefile = new AttendanceFile();
                attendancefile.setId(cursor.getLong(idColumn));
                attendancefile.setHostId(cursor.getLong(hostIdColumn));
                attendancefile.setTableId(cursor.getLong(tableIdColumn));
                attendancefile.setEntryId(cursor.getLong(entryIdColumn));
                attendancefile.setCode(cursor.getString(codeColumn));
                attendancefile.setAttendanceId(cursor.getLong(attendanceIdColumn));
                attendancefile.setS3Key(cursor.getString(s3KeyColumn));
                attendancefile.setFilename(cursor.getString(filenameColumn));
                attendancefile.setType(cursor.getInt(typeColumn));
                attendancefile.setStatus(cursor.getInt(statusColumn));
                attendancefile.setCreatedDate(cursor.getString(createdDateColumn));
                attendancefile.setModifiedDate(cursor.getString(modifiedDateColumn));
                attendancefile.setNewEntry(cursor.getInt(newEntryColumn));
                arrayList.add(attendancefile);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up the numeric table id registered for a table name; returns 0 when the name has no
     * row in app_data_version, which then matches no branch unless an attachment has table_id 0.
     */
    @Override
    public long findIdByName(String tableName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT table_id FROM app_data_version WHERE table_name = ?", 1);
        query.bindString(1, tableName);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * status 1 marks a live attachment (every read filters on it); a row with another status is
     * kept only until its removal is uploaded (new_entry 0). Such rows from before the cutoff's
     * day are deleted. created_date is stored as ISO text, which DATE() reads.
     */
    @Override
    public void purgeStaleRecords(Date cutoff) {
        this.database.assertNotSuspendingTransaction();
        // Compiled fresh on each call rather than shared, which is why it is closed in finally
        // instead of released.
        SupportSQLiteStatement statement = this.database.compileStatement("DELETE FROM txn_attachment WHERE status != 1 AND new_entry = 0 AND DATE(created_date) < DATE(?)");
        // Formats the cutoff as its calendar day in the JVM default time zone; Locale.US keeps the
        // digits ASCII so DATE(?) can read them. The time of day is dropped, so rows from the
        // cutoff's own day are kept.
        statement.bindString(1, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cutoff));
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // close() is declared to throw IOException; a failure there is ignored so it cannot
            // replace the outcome of the delete.
            try {
                statement.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Delegates to getOrphanedEntries with this instance.
     */
    @Override
    public List<AttendanceFile> getIncompleteParents() {
        return getOrphanedEntries(this);
    }

    /**
     * Returns the table id that findIdByName reads from app_data_version for the name, or 0 when
     * none is registered; no other column is read.
     */
    @Override
    public long readTimestamp(String tableName) {
        return findIdByName(tableName);
    }

    /** Uses the delete adapter, which binds only the id of each row. */
    @Override
    public void delete(List<AttendanceFile> files) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the id-only delete once per element, all inside this
            // transaction, so a failure part way rolls back the earlier deletes.
            this.deleteAdapter.handleMultiple(files);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}

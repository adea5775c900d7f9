/*
 * Stores and reads local attendance data in SQLite through Room: time-in and time-out rows,
 * breaks, attachments and schedules, plus lookups in the store and reason tables. The constructor
 * builds the insert statements. Each write method wraps one adapter call in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a throw rolls that write back. Each read
 * acquires a pooled RoomSQLiteQuery, binds its arguments by position, maps cursor columns by name
 * into entity objects, then closes the cursor and releases the query. The sync helpers select rows
 * whose new_entry is 1 and swap local link ids for the time-in's host id through
 * getHostIdOfAttendance. updateOutEntriesAndCheckStore then writes host ids back onto time-out
 * rows and clears their new_entry.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attendance.entry.AttendanceFile;
import app.attendance.entry.AttendanceInRecord;
import app.attendance.entry.AttendanceRecord;
import app.attendance.entry.AttendanceSession;
import app.attendance.entry.Store;
import app.attendance.entry.WorkSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room data access for the attendance tables txn_attendance_in, txn_attendance_out, txn_break and
 * txn_attachment. It also reads from app_store and app_reason and writes to app_schedule. Every
 * cursor is closed in a finally block, with the query's release() called after close(), so both run even
 * when reading a row throws.
 */
public final class AttendanceDaoImpl extends CacheDao {
    
    /**
     * The one database that every query, cursor and transaction in this class goes through. The
     * adapters and the shared update statement are built on this same instance in the constructor,
     * so their writes run inside the transactions begun on it.
     */
    public final RoomDatabase db;
    /**
     * Attachment writer using INSERT OR ABORT: a row whose key already exists makes the insert
     * throw rather than overwrite. saveRecordRange is its caller here.
     */
    public final EntityInsertionAdapter<AttendanceFile> insertAttachmentAdapter;
    /**
     * Time-in writer that aborts on a key conflict. insertRecord uses it and hands back the row id
     * it reports.
     */
    public final EntityInsertionAdapter<AttendanceRecord> insertAttendanceInAdapter;
    /**
     * Time-out writer for txn_attendance_out. It is typed on AttendanceInRecord, the class this
     * file uses for time-out rows throughout. insertThread uses it.
     */
    public final EntityInsertionAdapter<AttendanceInRecord> insertAttendanceOutAdapter;
    /**
     * Break writer with INSERT OR ABORT, binding all 23 break columns.
     */
    public final EntityInsertionAdapter<AttendanceSession> insertBreakAdapter;
    /**
     * Schedule writer. Unlike the other insert-named adapters, its SQL is INSERT OR REPLACE, so a
     * row with the same key is overwritten rather than rejected.
     */
    public final EntityInsertionAdapter<WorkSchedule> insertScheduleAdapter;
    /**
     * Attachment writer with INSERT OR REPLACE. It binds exactly as insertAttachmentAdapter and
     * differs only in the conflict clause.
     */
    public final EntityInsertionAdapter<AttendanceFile> replaceAttachmentAdapter;
    /**
     * Time-in writer with INSERT OR REPLACE. saveRecords passes whole lists through it, so rows
     * whose key already exists are replaced instead of failing the batch.
     */
    public final EntityInsertionAdapter<AttendanceRecord> replaceAttendanceInAdapter;
    /**
     * Time-out writer with INSERT OR REPLACE, using the same bindings as
     * insertAttendanceOutAdapter.
     */
    public final EntityInsertionAdapter<AttendanceInRecord> replaceAttendanceOutAdapter;
    /**
     * Break writer with INSERT OR REPLACE. saveShifts uses it for lists of breaks.
     */
    public final EntityInsertionAdapter<AttendanceSession> replaceBreakAdapter;
    /**
     * Reusable UPDATE for one time-out row: placeholder 1 is the host id and placeholder 2 the
     * local id. It also forces new_entry to 0, so the row no longer matches the new_entry = 1
     * filter in getUnsyncedAttendanceOutRows. Callers must pair every acquire with a release.
     */
    public final SharedSQLiteStatement updateOutSyncStatement;
    
    /**
     * Builds every adapter and the shared statement against the given database. Room compiles each
     * SQL string the first time its statement is acquired, not here, so a mistake in one of these
     * queries shows up on first use rather than at construction.
     */
    public AttendanceDaoImpl(final RoomDatabase database) {
        this.db = database;
        // bind fills the placeholders in the exact order of the column list in createQuery(): index n must
        // match the n-th column, 19 in all. Adding or moving a column means changing both the list
        // and every index after it, here and in replaceAttendanceInAdapter.
        this.insertAttendanceInAdapter = new EntityInsertionAdapter<AttendanceRecord>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes SQLite throw on a primary-key or unique conflict and undo just
                // this statement. nullif(?, 0) turns a bound id of 0 into SQL NULL, so a new
                // object whose id is still 0 does not store 0 as its key. Any other id is written
                // as given: 0 binds NULL, 42 is written as 42.
                return "INSERT OR ABORT INTO `txn_attendance_in` (`id`,`host_id`,`store_id`,`reason`,`deviation_reason_id`,`comments`,`attendance_type`,`location`,`latitude`,`longitude`,`is_mocked`,`is_reliever`,`is_overtime`,`status`,`created_date`,`modified_date`,`is_server_time`,`computed_distance`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceRecord attendanceRecord) {
                long id = attendanceRecord.getId();
                // Slot 1 feeds nullif(?, 0), so a new record left with id 0 inserts NULL for the
                // key instead of 0.
                statement.bindLong(1, id);
                long host_id = attendanceRecord.getHostId();
                statement.bindLong(2, host_id);
                long store_id = attendanceRecord.getStoreId();
                statement.bindLong(3, store_id);
                int reason = attendanceRecord.getReason();
                statement.bindLong(4, (long)reason);
                // deviation_reason_id is the one nullable integer in this row. A null Integer
                // becomes SQL NULL, and getRecordById and the other time-in readers turn NULL back
                // into null with isNull.
                if (attendanceRecord.getDeviationReasonId() == null) {
                    statement.bindNull(5);
                } else {
                    // intValue() followed by widening to long; SQLite stores the value as an
                    // integer either way.
                    statement.bindLong(5, (long)attendanceRecord.getDeviationReasonId().intValue());
                }
                if (attendanceRecord.getComments() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, attendanceRecord.getComments());
                }
                long attendance_type = attendanceRecord.getAttendanceType();
                statement.bindLong(7, attendance_type);
                if (attendanceRecord.getLocation() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, attendanceRecord.getLocation());
                }
                // Latitude and longitude are boxed Doubles and are tested independently, so a row
                // can end up holding one coordinate and NULL for the other.
                if (attendanceRecord.getLatitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, (double)attendanceRecord.getLatitude());
                }
                if (attendanceRecord.getLongitude() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, (double)attendanceRecord.getLongitude());
                }
                // The flag fields from is_mocked through status are plain ints and are written as
                // whatever number the object holds; nothing here limits them to 0 or 1.
                int is_mocked = attendanceRecord.getIsMocked();
                statement.bindLong(11, (long)is_mocked);
                int is_reliever = attendanceRecord.getIsReliever();
                statement.bindLong(12, (long)is_reliever);
                int is_overtime = attendanceRecord.getIsOvertime();
                statement.bindLong(13, (long)is_overtime);
                int status = attendanceRecord.getStatus();
                statement.bindLong(14, (long)status);
                // created_date and modified_date are strings. getRecordByCreatedDate matches the
                // exact text stored here, and getCurrentRecord and openSession sort by it, so the
                // format written decides how those behave.
                if (attendanceRecord.getCreatedDate() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, attendanceRecord.getCreatedDate());
                }
                if (attendanceRecord.getModifiedDate() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, attendanceRecord.getModifiedDate());
                }
                int is_server_time = attendanceRecord.getIsServerTime();
                statement.bindLong(17, (long)is_server_time);
                // computed_distance is a primitive double, so it always gets a value. The readers
                // use getDouble on it without an isNull test, which matches this.
                double computed_distance = attendanceRecord.getComputedDistance();
                statement.bindDouble(18, computed_distance);
                // new_entry is slot 19, the last one. The unsynced readers select rows where it is
                // 1, and updateOutSyncStatement sets it to 0 on time-out rows.
                int newEntry = attendanceRecord.getNewEntry();
                statement.bindLong(19, (long)newEntry);
            }
        };
        // Time-out writer. The positional rule holds here with 17 slots, and
        // replaceAttendanceOutAdapter repeats this exact mapping, so a column change must be made
        // in both.
        this.insertAttendanceOutAdapter = new EntityInsertionAdapter<AttendanceInRecord>(database) {
            @Override
            public String createQuery() {
                // Compared with the time-in list, this one has attendance_in_id in slot 4 and
                // lacks deviation_reason_id, is_reliever and is_overtime. So reason sits in slot 5
                // and status in 12, while slots 6 to 11 happen to line up with the time-in
                // adapter.
                return "INSERT OR ABORT INTO `txn_attendance_out` (`id`,`host_id`,`store_id`,`attendance_in_id`,`reason`,`comments`,`attendance_type`,`location`,`latitude`,`longitude`,`is_mocked`,`status`,`created_date`,`modified_date`,`is_server_time`,`computed_distance`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceInRecord attendanceOutRecord) {
                // Slot 1 again goes through nullif, so an unsaved time-out with id 0 is written
                // with a NULL key.
                long id = attendanceOutRecord.getId();
                statement.bindLong(1, id);
                long host_id = attendanceOutRecord.getHostId();
                statement.bindLong(2, host_id);
                long store_id = attendanceOutRecord.getStoreId();
                statement.bindLong(3, store_id);
                // attendance_in_id links this row to the local id of its time-in. getShiftState,
                // isRecordPresent, openSession and getStatusOf all join or filter on it.
                // getUnsyncedAttendanceOutRows rewrites it to a host id on the objects it returns,
                // not in the table.
                long attendance_in_id = attendanceOutRecord.getAttendanceInId();
                statement.bindLong(4, attendance_in_id);
                int reason = attendanceOutRecord.getReason();
                statement.bindLong(5, (long)reason);
                if (attendanceOutRecord.getComments() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, attendanceOutRecord.getComments());
                }
                // attendance_type is a long, unlike the int flags around it, and has no null case.
                long attendance_type = attendanceOutRecord.getAttendanceType();
                statement.bindLong(7, attendance_type);
                if (attendanceOutRecord.getLocation() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, attendanceOutRecord.getLocation());
                }
                if (attendanceOutRecord.getLatitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, (double)attendanceOutRecord.getLatitude());
                }
                if (attendanceOutRecord.getLongitude() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, (double)attendanceOutRecord.getLongitude());
                }
                int is_mocked = attendanceOutRecord.getIsMocked();
                statement.bindLong(11, (long)is_mocked);
                int status = attendanceOutRecord.getStatus();
                statement.bindLong(12, (long)status);
                if (attendanceOutRecord.getCreatedDate() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, attendanceOutRecord.getCreatedDate());
                }
                if (attendanceOutRecord.getModifiedDate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, attendanceOutRecord.getModifiedDate());
                }
                int is_server_time = attendanceOutRecord.getIsServerTime();
                statement.bindLong(15, (long)is_server_time);
                // Always written as a number; this row type has no NULL form for the distance.
                double computed_distance = attendanceOutRecord.getComputedDistance();
                statement.bindDouble(16, computed_distance);
                int newEntry = attendanceOutRecord.getNewEntry();
                statement.bindLong(17, (long)newEntry);
            }
        };
        // Attachment writer with 13 slots in the column order of its SQL; replaceAttachmentAdapter
        // binds the same way.
        this.insertAttachmentAdapter = new EntityInsertionAdapter<AttendanceFile>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `txn_attachment` (`id`,`host_id`,`table_id`,`entry_id`,`code`,`attendance_id`,`s3_key`,`filename`,`type`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceFile attendanceFileRecord) {
                long id = attendanceFileRecord.getId();
                statement.bindLong(1, id);
                long host_id = attendanceFileRecord.getHostId();
                statement.bindLong(2, host_id);
                // table_id and entry_id together are what findRecordByRange filters on. Both are
                // primitive longs, so neither is null-tested and each is written even when 0.
                long table_id = attendanceFileRecord.getTableId();
                statement.bindLong(3, table_id);
                long entry_id = attendanceFileRecord.getEntryId();
                statement.bindLong(4, entry_id);
                // code, s3_key and filename are the optional text fields; each null becomes SQL
                // NULL rather than an empty string.
                if (attendanceFileRecord.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, attendanceFileRecord.getCode());
                }
                long attendance_id = attendanceFileRecord.getAttendanceId();
                statement.bindLong(6, attendance_id);
                if (attendanceFileRecord.getS3Key() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, attendanceFileRecord.getS3Key());
                }
                if (attendanceFileRecord.getFilename() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, attendanceFileRecord.getFilename());
                }
                // type and status are plain ints written as they are.
                int type = attendanceFileRecord.getType();
                statement.bindLong(9, (long)type);
                int status = attendanceFileRecord.getStatus();
                statement.bindLong(10, (long)status);
                if (attendanceFileRecord.getCreatedDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, attendanceFileRecord.getCreatedDate());
                }
                if (attendanceFileRecord.getModifiedDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, attendanceFileRecord.getModifiedDate());
                }
                int newEntry = attendanceFileRecord.getNewEntry();
                statement.bindLong(13, (long)newEntry);
            }
        };
        // Break writer with 23 slots: a start group in slots 4 to 11, a mirrored end group in
        // slots 12 to 19, then status, the two dates and new_entry.
        this.insertBreakAdapter = new EntityInsertionAdapter<AttendanceSession>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `txn_break` (`id`,`host_id`,`attendance_id`,`start_time`,`start_location`,`start_latitude`,`start_longitude`,`start_is_mocked`,`start_break_reason`,`start_comments`,`start_is_server_time`,`end_time`,`end_location`,`end_latitude`,`end_longitude`,`end_is_mocked`,`end_break_reason`,`end_comments`,`end_is_server_time`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceSession attendanceShift) {
                // Here the getters feed the bind calls directly, without locals. The start and end
                // coordinates are still null-tested, because unboxing a null Double for bindDouble
                // throws.
                statement.bindLong(1, attendanceShift.getId());
                statement.bindLong(2, attendanceShift.getHostId());
                statement.bindLong(3, attendanceShift.getAttendanceId());
                if (attendanceShift.getStartTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, attendanceShift.getStartTime());
                }
                if (attendanceShift.getStartLocation() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, attendanceShift.getStartLocation());
                }
                if (attendanceShift.getStartLatitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, attendanceShift.getStartLatitude());
                }
                if (attendanceShift.getStartLongitude() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, attendanceShift.getStartLongitude());
                }
                statement.bindLong(8, (long)attendanceShift.getStartIsMocked());
                // start_break_reason and end_break_reason are ints and are always written; there
                // is no NULL form for them.
                statement.bindLong(9, (long)attendanceShift.getStartBreakReason());
                if (attendanceShift.getStartComments() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, attendanceShift.getStartComments());
                }
                statement.bindLong(11, (long)attendanceShift.getStartIsServerTime());
                // end_time stays NULL for a break that has not ended. getUnsyncedBreaks and the
                // break count in openSession only take rows whose end_time IS NOT NULL, so binding
                // NULL here keeps such a break out of both.
                if (attendanceShift.getEndTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, attendanceShift.getEndTime());
                }
                if (attendanceShift.getEndLocation() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, attendanceShift.getEndLocation());
                }
                if (attendanceShift.getEndLatitude() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindDouble(14, attendanceShift.getEndLatitude());
                }
                if (attendanceShift.getEndLongitude() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindDouble(15, attendanceShift.getEndLongitude());
                }
                statement.bindLong(16, (long)attendanceShift.getEndIsMocked());
                statement.bindLong(17, (long)attendanceShift.getEndBreakReason());
                if (attendanceShift.getEndComments() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, attendanceShift.getEndComments());
                }
                statement.bindLong(19, (long)attendanceShift.getEndIsServerTime());
                int status = attendanceShift.getStatus();
                statement.bindLong(20, (long)status);
                if (attendanceShift.getCreatedDate() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, attendanceShift.getCreatedDate());
                }
                if (attendanceShift.getModifiedDate() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, attendanceShift.getModifiedDate());
                }
                int newEntry = attendanceShift.getNewEntry();
                statement.bindLong(23, (long)newEntry);
            }
        };
        // Schedule writer for app_schedule with 10 slots. It is the only table here that gets a
        // single adapter rather than an insert and replace pair.
        this.insertScheduleAdapter = new EntityInsertionAdapter<WorkSchedule>(database) {
            @Override
            public String createQuery() {
                // Under OR REPLACE, when the id already exists SQLite deletes that row and inserts
                // this one. Nothing is merged from the old row: every column takes what the object
                // holds.
                return "INSERT OR REPLACE INTO `app_schedule` (`id`,`effectivity_date`,`start_time`,`work_hours`,`user_id`,`status`,`created_date`,`modified_date`,`modified_by`,`is_regular`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final WorkSchedule schedule) {
                statement.bindLong(1, schedule.getId());
                if (schedule.getEffectivityDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, schedule.getEffectivityDate());
                }
                if (schedule.getStartTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, schedule.getStartTime());
                }
                if (schedule.getWorkHours() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, schedule.getWorkHours());
                }
                // user_id, status and is_regular are primitives and are always bound.
                statement.bindLong(5, schedule.getUserId());
                statement.bindLong(6, (long)schedule.getStatus());
                if (schedule.getCreatedDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, schedule.getCreatedDate());
                }
                if (schedule.getModifiedDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, schedule.getModifiedDate());
                }
                // modified_by is bound as text and may be NULL.
                if (schedule.getModifiedBy() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, schedule.getModifiedBy());
                }
                statement.bindLong(10, (long)schedule.getIsRegular());
            }
        };
        // Same 19 bindings as insertAttendanceInAdapter; only OR REPLACE differs. For an object
        // with id 5 when row 5 exists, the old row 5 is removed and the new values are written
        // under 5, where the insert adapter would throw. An object with id 0 still binds NULL and
        // adds a row.
        this.replaceAttendanceInAdapter = new EntityInsertionAdapter<AttendanceRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_attendance_in` (`id`,`host_id`,`store_id`,`reason`,`deviation_reason_id`,`comments`,`attendance_type`,`location`,`latitude`,`longitude`,`is_mocked`,`is_reliever`,`is_overtime`,`status`,`created_date`,`modified_date`,`is_server_time`,`computed_distance`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceRecord attendanceRecord) {
                long id = attendanceRecord.getId();
                statement.bindLong(1, id);
                long host_id = attendanceRecord.getHostId();
                statement.bindLong(2, host_id);
                long store_id = attendanceRecord.getStoreId();
                statement.bindLong(3, store_id);
                int reason = attendanceRecord.getReason();
                statement.bindLong(4, (long)reason);
                // Same NULL handling for the optional deviation reason as in the insert adapter.
                if (attendanceRecord.getDeviationReasonId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, (long)attendanceRecord.getDeviationReasonId().intValue());
                }
                if (attendanceRecord.getComments() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, attendanceRecord.getComments());
                }
                long attendance_type = attendanceRecord.getAttendanceType();
                statement.bindLong(7, attendance_type);
                if (attendanceRecord.getLocation() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, attendanceRecord.getLocation());
                }
                if (attendanceRecord.getLatitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, (double)attendanceRecord.getLatitude());
                }
                if (attendanceRecord.getLongitude() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, (double)attendanceRecord.getLongitude());
                }
                int is_mocked = attendanceRecord.getIsMocked();
                statement.bindLong(11, (long)is_mocked);
                int is_reliever = attendanceRecord.getIsReliever();
                statement.bindLong(12, (long)is_reliever);
                int is_overtime = attendanceRecord.getIsOvertime();
                statement.bindLong(13, (long)is_overtime);
                int status = attendanceRecord.getStatus();
                statement.bindLong(14, (long)status);
                if (attendanceRecord.getCreatedDate() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, attendanceRecord.getCreatedDate());
                }
                if (attendanceRecord.getModifiedDate() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, attendanceRecord.getModifiedDate());
                }
                // Slots 17 to 19 end the row exactly as in the insert adapter, so the SQL column
                // list and these indexes stay aligned.
                int is_server_time = attendanceRecord.getIsServerTime();
                statement.bindLong(17, (long)is_server_time);
                double computed_distance = attendanceRecord.getComputedDistance();
                statement.bindDouble(18, computed_distance);
                int newEntry = attendanceRecord.getNewEntry();
                statement.bindLong(19, (long)newEntry);
            }
        };
        // Same 17 bindings as insertAttendanceOutAdapter, but with OR REPLACE. A time-out saved
        // with an existing id overwrites that row instead of raising a constraint error.
        this.replaceAttendanceOutAdapter = new EntityInsertionAdapter<AttendanceInRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_attendance_out` (`id`,`host_id`,`store_id`,`attendance_in_id`,`reason`,`comments`,`attendance_type`,`location`,`latitude`,`longitude`,`is_mocked`,`status`,`created_date`,`modified_date`,`is_server_time`,`computed_distance`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceInRecord attendanceOutRecord) {
                long id = attendanceOutRecord.getId();
                statement.bindLong(1, id);
                long host_id = attendanceOutRecord.getHostId();
                statement.bindLong(2, host_id);
                long store_id = attendanceOutRecord.getStoreId();
                statement.bindLong(3, store_id);
                // The link to the local time-in id, written as stored on the object.
                long attendance_in_id = attendanceOutRecord.getAttendanceInId();
                statement.bindLong(4, attendance_in_id);
                int reason = attendanceOutRecord.getReason();
                statement.bindLong(5, (long)reason);
                if (attendanceOutRecord.getComments() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, attendanceOutRecord.getComments());
                }
                long attendance_type = attendanceOutRecord.getAttendanceType();
                statement.bindLong(7, attendance_type);
                if (attendanceOutRecord.getLocation() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, attendanceOutRecord.getLocation());
                }
                if (attendanceOutRecord.getLatitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, (double)attendanceOutRecord.getLatitude());
                }
                if (attendanceOutRecord.getLongitude() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, (double)attendanceOutRecord.getLongitude());
                }
                int is_mocked = attendanceOutRecord.getIsMocked();
                statement.bindLong(11, (long)is_mocked);
                int status = attendanceOutRecord.getStatus();
                statement.bindLong(12, (long)status);
                if (attendanceOutRecord.getCreatedDate() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, attendanceOutRecord.getCreatedDate());
                }
                if (attendanceOutRecord.getModifiedDate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, attendanceOutRecord.getModifiedDate());
                }
                int is_server_time = attendanceOutRecord.getIsServerTime();
                statement.bindLong(15, (long)is_server_time);
                double computed_distance = attendanceOutRecord.getComputedDistance();
                statement.bindDouble(16, computed_distance);
                int newEntry = attendanceOutRecord.getNewEntry();
                statement.bindLong(17, (long)newEntry);
            }
        };
        // Attachment REPLACE writer mirroring the 13 slots of insertAttachmentAdapter.
        this.replaceAttachmentAdapter = new EntityInsertionAdapter<AttendanceFile>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_attachment` (`id`,`host_id`,`table_id`,`entry_id`,`code`,`attendance_id`,`s3_key`,`filename`,`type`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceFile attendanceFileRecord) {
                long id = attendanceFileRecord.getId();
                statement.bindLong(1, id);
                long host_id = attendanceFileRecord.getHostId();
                statement.bindLong(2, host_id);
                long table_id = attendanceFileRecord.getTableId();
                statement.bindLong(3, table_id);
                long entry_id = attendanceFileRecord.getEntryId();
                statement.bindLong(4, entry_id);
                if (attendanceFileRecord.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, attendanceFileRecord.getCode());
                }
                long attendance_id = attendanceFileRecord.getAttendanceId();
                statement.bindLong(6, attendance_id);
                if (attendanceFileRecord.getS3Key() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, attendanceFileRecord.getS3Key());
                }
                if (attendanceFileRecord.getFilename() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, attendanceFileRecord.getFilename());
                }
                int type = attendanceFileRecord.getType();
                statement.bindLong(9, (long)type);
                int status = attendanceFileRecord.getStatus();
                statement.bindLong(10, (long)status);
                if (attendanceFileRecord.getCreatedDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, attendanceFileRecord.getCreatedDate());
                }
                if (attendanceFileRecord.getModifiedDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, attendanceFileRecord.getModifiedDate());
                }
                int newEntry = attendanceFileRecord.getNewEntry();
                statement.bindLong(13, (long)newEntry);
            }
        };
        // Break REPLACE writer with the 23-slot mapping of insertBreakAdapter. saveShifts uses it,
        // so breaks passed in as a list overwrite rows with the same id.
        this.replaceBreakAdapter = new EntityInsertionAdapter<AttendanceSession>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_break` (`id`,`host_id`,`attendance_id`,`start_time`,`start_location`,`start_latitude`,`start_longitude`,`start_is_mocked`,`start_break_reason`,`start_comments`,`start_is_server_time`,`end_time`,`end_location`,`end_latitude`,`end_longitude`,`end_is_mocked`,`end_break_reason`,`end_comments`,`end_is_server_time`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final AttendanceSession attendanceShift) {
                statement.bindLong(1, attendanceShift.getId());
                statement.bindLong(2, attendanceShift.getHostId());
                statement.bindLong(3, attendanceShift.getAttendanceId());
                if (attendanceShift.getStartTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, attendanceShift.getStartTime());
                }
                if (attendanceShift.getStartLocation() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, attendanceShift.getStartLocation());
                }
                if (attendanceShift.getStartLatitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, attendanceShift.getStartLatitude());
                }
                if (attendanceShift.getStartLongitude() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, attendanceShift.getStartLongitude());
                }
                statement.bindLong(8, (long)attendanceShift.getStartIsMocked());
                statement.bindLong(9, (long)attendanceShift.getStartBreakReason());
                if (attendanceShift.getStartComments() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, attendanceShift.getStartComments());
                }
                statement.bindLong(11, (long)attendanceShift.getStartIsServerTime());
                if (attendanceShift.getEndTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, attendanceShift.getEndTime());
                }
                if (attendanceShift.getEndLocation() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, attendanceShift.getEndLocation());
                }
                if (attendanceShift.getEndLatitude() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindDouble(14, attendanceShift.getEndLatitude());
                }
                if (attendanceShift.getEndLongitude() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindDouble(15, attendanceShift.getEndLongitude());
                }
                statement.bindLong(16, (long)attendanceShift.getEndIsMocked());
                statement.bindLong(17, (long)attendanceShift.getEndBreakReason());
                if (attendanceShift.getEndComments() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, attendanceShift.getEndComments());
                }
                statement.bindLong(19, (long)attendanceShift.getEndIsServerTime());
                int status = attendanceShift.getStatus();
                statement.bindLong(20, (long)status);
                if (attendanceShift.getCreatedDate() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, attendanceShift.getCreatedDate());
                }
                if (attendanceShift.getModifiedDate() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, attendanceShift.getModifiedDate());
                }
                int newEntry = attendanceShift.getNewEntry();
                statement.bindLong(23, (long)newEntry);
            }
        };
        // allocated but never stored
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // The only statement here that is not an insert. It has no bind override, so callers bind
        // both slots themselves each time, as updateOutEntriesAndCheckStore does.
        this.updateOutSyncStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The WHERE matches the local id only, so an update for an id with no row changes
                // nothing and does not throw.
                return "UPDATE txn_attendance_out SET host_id = ?, new_entry = 0 WHERE id = ?";
            }
        };
    }
    
    /**
     * True while the user is timed in at the store: a time in there without a time out.
     */
    public boolean getShiftState(final long storeId) {
        // The LEFT JOIN keeps every time-in of the store, and b.id IS NULL keeps only those that
        // no time-out row points at. Example: time-ins 10 and 11 at store 3, with one time-out
        // whose attendance_in_id is 10, count 1 and return true. isRecordPresent, by contrast,
        // looks only at the store's newest time-in.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(a.id) FROM txn_attendance_in a LEFT JOIN txn_attendance_out b ON a.id = b.attendance_in_id WHERE a.store_id = ? AND b.id IS NULL", 1);
        query.bindLong(1, storeId);
        // Room check that this blocking read is not running inside a suspending transaction. Every
        // read in this class makes it before opening a cursor.
        this.db.assertNotSuspendingTransaction();
        // false tells Room not to copy the result into memory first. Rows are read from the live
        // cursor, which is why the cursor stays open until mapping ends.
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // COUNT always returns one row, so moveToFirst is true whenever the query ran. A count
            // of 0, including a store with no time-ins at all, gives false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
            // release returns the pooled query object to Room after the cursor that used it has
            // been closed.
            query.release();
        }
    }

    /**
     * Maps a local time-in id to the host id stored on that row. It returns 0 when the row is
     * missing, and also for a null argument, because the query then compares id = NULL, which is
     * never true in SQL.
     */
    public long getHostIdOfAttendance(final Long id) {
        // 0b1 is the placeholder count, 1; acquire must be given at least as many slots as the SQL
        // has question marks.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_attendance_in WHERE id = ?", 0b1);
        // A null Long cannot be unboxed for bindLong, so it is bound as NULL. The lookup then
        // finds nothing and falls through to 0.
        if (id == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindLong(1, (long)id);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, acquire, false, null);
        // 0 is the result when no row is found. getUnsyncedAttendanceOutRows treats a 0 from here
        // as no host id.
        long hostId = 0L;
        try {
            // Only the first returned row is read.
            if (cursor.moveToFirst()) {
                hostId = cursor.getLong(0);
            }
            return hostId;
        }
        finally {
            cursor.close();
            acquire.release();
        }
    }
    
    /**
     * Returns unsynced finished breaks with attendance_id replaced by the host id of their in-entry.
     */
    public static List<AttendanceSession> getUnsyncedBreaks(final AttendanceDaoImpl dao) {
        // list receives the rewritten sessions, while sessions holds the raw rows read while the
        // cursor is open.
        final ArrayList<AttendanceSession> list = new ArrayList<AttendanceSession>();
        // Selects breaks still flagged new_entry = 1, whose attendance_id is not -1, and that have
        // an end_time. A break whose end_time is NULL is left for a later call.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM txn_break WHERE new_entry = 1 AND attendance_id != -1 AND end_time IS NOT NULL", 0);
        dao.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.db, acquire, false, null);
        final ArrayList<AttendanceSession> sessions;
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if any column is missing, so a schema change that drops one fails here before
            // any row is read.
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int attendanceIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            final int startTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int startLocationIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            final int startLatitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            final int startLongitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            final int startIsMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_mocked");
            final int startBreakReasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_break_reason");
            final int startCommentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_comments");
            final int startIsServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_server_time");
            final int endTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            final int endLocationIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            final int endLatitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            final int endLongitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            final int endIsMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_mocked");
            final int endBreakReasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_break_reason");
            final int endCommentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_comments");
            final int endIsServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_server_time");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // getCount sizes the list up front. The query has no ORDER BY, so the rows come in
            // whatever order SQLite returns.
            sessions = new ArrayList<AttendanceSession>(cursor.getCount());
            while (cursor.moveToNext()) {
                final AttendanceSession session = new AttendanceSession();
                session.setId(cursor.getLong(idIx));
                session.setHostId(cursor.getLong(hostIdIx));
                session.setAttendanceId(cursor.getLong(attendanceIdIx));
                session.setStartTime(cursor.getString(startTimeIx));
                session.setStartLocation(cursor.getString(startLocationIx));
                Double startLatitude;
                // Coordinates are nullable, so isNull keeps a NULL as null instead of reading it
                // as a number.
                if (cursor.isNull(startLatitudeIx)) {
                    startLatitude = null;
                }
                else {
                    startLatitude = cursor.getDouble(startLatitudeIx);
                }
                session.setStartLatitude(startLatitude);
                Double startLongitude;
                if (cursor.isNull(startLongitudeIx)) {
                    startLongitude = null;
                }
                else {
                    startLongitude = cursor.getDouble(startLongitudeIx);
                }
                session.setStartLongitude(startLongitude);
                session.setStartIsMocked(cursor.getInt(startIsMockedIx));
                session.setStartBreakReason(cursor.getInt(startBreakReasonIx));
                session.setStartComments(cursor.getString(startCommentsIx));
                session.setStartIsServerTime(cursor.getInt(startIsServerTimeIx));
                // end_time cannot be NULL here because the WHERE excludes such rows. The end
                // coordinates can still be NULL and are tested the same way as the start ones.
                session.setEndTime(cursor.getString(endTimeIx));
                session.setEndLocation(cursor.getString(endLocationIx));
                Double endLatitude;
                if (cursor.isNull(endLatitudeIx)) {
                    endLatitude = null;
                }
                else {
                    endLatitude = cursor.getDouble(endLatitudeIx);
                }
                session.setEndLatitude(endLatitude);
                Double endLongitude;
                if (cursor.isNull(endLongitudeIx)) {
                    endLongitude = null;
                }
                else {
                    endLongitude = cursor.getDouble(endLongitudeIx);
                }
                session.setEndLongitude(endLongitude);
                session.setEndIsMocked(cursor.getInt(endIsMockedIx));
                session.setEndBreakReason(cursor.getInt(endBreakReasonIx));
                session.setEndComments(cursor.getString(endCommentsIx));
                session.setEndIsServerTime(cursor.getInt(endIsServerTimeIx));
                session.setStatus(cursor.getInt(statusIx));
                session.setCreatedDate(cursor.getString(createdDateIx));
                session.setModifiedDate(cursor.getString(modifiedDateIx));
                // new_entry is 1 on every row returned, given the WHERE clause.
                session.setNewEntry(cursor.getInt(newEntryIx));
                sessions.add(session);
            }
        }
        finally {
            // The cursor is closed before the host id lookups below, so each lookup opens its own
            // cursor without this one still being held.
            cursor.close();
            acquire.release();
        }
        // Each session's attendance_id is overwritten with its time-in's host id, even when the
        // lookup gives 0. A break pointing at local time-in 5 whose host_id is 900 leaves with
        // 900. If time-in 5 has host_id 0 or no longer exists, it leaves with 0.
        // getUnsyncedAttendanceOutRows keeps the local id in that case instead.
        for (final AttendanceSession session : sessions) {
            session.setAttendanceId(dao.getHostIdOfAttendance(session.getAttendanceId()));
            list.add(session);
        }
        // The returned list holds the same objects as sessions, in the same order, with
        // attendance_id changed. The table is not updated.
        return list;
    }

    /**
     * Marks each out-entry as synced under the host id at the same position; returns true if an
     * entry of the given store was updated and that store has status 0.
     */
    public static boolean updateOutEntriesAndCheckStore(final AttendanceDaoImpl dao, final List<AttendanceInRecord> attendanceInEntries, final long[] hostIds, final long storeId) {
        // i walks hostIds in step with the list: the first record gets hostIds[0], the second
        // hostIds[1], and so on.
        int i = 0;
        // Once set to true it is never reset, so any single matching record whose store row has
        // status 0 decides the result.
        boolean isLatestOpen = false;
        for (final AttendanceInRecord inRecord : attendanceInEntries) {
            // Stops at the shorter of the two inputs. With three records and two host ids, the
            // first two records are updated and the third is never touched. Host ids beyond the
            // end of the list are ignored.
            if (i >= hostIds.length) {
                break;
            }
            // getId is the local id of the time-out row to update; the record's own host id field
            // is not read.
            final long id = inRecord.getId();
            // The post-increment takes the host id for this record and advances i for the next
            // one.
            final long hostId = hostIds[i++];
            dao.db.assertNotSuspendingTransaction();
            // acquire hands back the shared compiled statement, or a fresh one if the shared one
            // is in use, which is why it is released in the finally below.
            final SupportSQLiteStatement acquire = dao.updateOutSyncStatement.acquire();
            // Slot 1 is the host id and slot 2 the local id, matching the SET and WHERE order in
            // updateOutSyncStatement. Swapping them would look the row up by its host id instead.
            acquire.bindLong(1, hostId);
            acquire.bindLong(2, id);
            // Each entry gets its own c/m/h bracket rather than one around the whole loop. If
            // executeUpdateDelete throws, setTransactionSuccessful() is skipped for that entry, endTransaction() still runs in
            // finally, and the exception ends the loop before later entries are reached.
            dao.db.beginTransaction();
            try {
                // The count of changed rows is not read. An id that matches no row passes
                // silently, and the store check below still runs for that record.
                acquire.executeUpdateDelete();
                // Reached only if the update returned normally. Marking success here is what makes
                // endTransaction commit rather than roll back.
                dao.db.setTransactionSuccessful();
            }
            finally {
                dao.db.endTransaction();
                // release the shared statement
                final SharedSQLiteStatement updateOutSyncStatement = dao.updateOutSyncStatement;
                // Releasing lets the next iteration reuse the same compiled statement; its two
                // slots are bound again there before it runs.
                updateOutSyncStatement.release(acquire);
            }
            // Only records of the requested store trigger the store lookup. Records of other
            // stores are updated and then passed over here.
            if (inRecord.getStoreId() == storeId) {
                // The whole app_store row is read into a Store, although only its status is used
                // below. The lookup repeats for every matching record, each time with the same
                // storeId.
                final RoomSQLiteQuery storeQuery = RoomSQLiteQuery.acquire("SELECT * FROM app_store WHERE id = ?", 1);
                storeQuery.bindLong(1, storeId);
                dao.db.assertNotSuspendingTransaction();
                Store store = null;
                final Cursor cursor = DBUtil.query(dao.db, storeQuery, false, null);
                try {
                    // Every index is resolved with getColumnIndexOrThrow, so the lookup throws if
                    // app_store lacks any of these sixteen columns, even though only status
                    // decides the result.
                    final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int locIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    final int latIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    final int lonIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    final int nameIx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int chanIx = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
                    final int scIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_channel_id");
                    final int relIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
                    final int startIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
                    final int endIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
                    final int statIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    final int sStatIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_status");
                    final int verIx = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    final int createdIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                    final int pCountIx = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_count");
                    final int pStatIx = CursorUtil.getColumnIndexOrThrow(cursor, "plantilla_status");
                    // A missing store row leaves store null, which the test below treats as no
                    // match.
                    if (cursor.moveToFirst()) {
                        store = new Store();
                        store.setId(cursor.getLong(idIx));
                        store.setLocation(cursor.getString(locIx));
                        // latitude, longitude, channel_id and store_channel_id are nullable and
                        // are mapped to null on SQL NULL; the remaining numbers are read directly.
                        store.setLatitude(cursor.isNull(latIx) ? null : Double.valueOf(cursor.getDouble(latIx)));
                        store.setLongitude(cursor.isNull(lonIx) ? null : Double.valueOf(cursor.getDouble(lonIx)));
                        store.setName(cursor.getString(nameIx));
                        store.setChannelId(cursor.isNull(chanIx) ? null : Long.valueOf(cursor.getLong(chanIx)));
                        store.setStoreChannelId(cursor.isNull(scIx) ? null : Long.valueOf(cursor.getLong(scIx)));
                        store.setIsReliever(cursor.getInt(relIx));
                        store.setStartDate(cursor.getString(startIx));
                        store.setEndDate(cursor.getString(endIx));
                        store.setStatus(cursor.getInt(statIx));
                        store.setStoreStatus(cursor.getInt(sStatIx));
                        store.setVersion(cursor.getLong(verIx));
                        store.setCreatedDate(cursor.getString(createdIx));
                        store.setPlantillaCount(cursor.getInt(pCountIx));
                        store.setPlantillaStatus(cursor.getInt(pStatIx));
                    }
                }
                finally {
                    cursor.close();
                    storeQuery.release();
                }
                // Only the status column sets the flag; store_status is a separate column and is
                // not consulted.
                if (store != null && store.getStatus() == 0) {
                    isLatestOpen = true;
                }
            }
        }
        // False when the list or hostIds is empty, when no paired record belongs to storeId, or
        // when that store's row is missing or has a status other than 0.
        return isLatestOpen;
    }

    /**
     * Returns unsynced out-entries; attendance_in_id is replaced by the in-entry's host id when one is known.
     */
    public static List<AttendanceInRecord> getUnsyncedAttendanceOutRows(final AttendanceDaoImpl dao) {
        // list gets the rows after their link ids are rewritten; outRecords holds them as they
        // were read.
        final ArrayList<AttendanceInRecord> list = new ArrayList<AttendanceInRecord>();
        // Selects time-out rows still flagged new_entry = 1 whose attendance_in_id is not -1. Rows
        // already marked through updateOutSyncStatement have new_entry 0 and drop out.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_out WHERE new_entry = 1 AND attendance_in_id != -1", 0);
        dao.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.db, acquire, false, null);
        final ArrayList<AttendanceInRecord> outRecords;
        try {
            // Indexes are resolved by name before the loop, so a missing column throws before any
            // row is mapped.
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int attendanceInIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            outRecords = new ArrayList<AttendanceInRecord>(cursor.getCount());
            while (cursor.moveToNext()) {
                final AttendanceInRecord outRecord = new AttendanceInRecord();
                outRecord.setId(cursor.getLong(idIx));
                outRecord.setHostId(cursor.getLong(hostIdIx));
                outRecord.setStoreId(cursor.getLong(storeIdIx));
                outRecord.setAttendanceInId(cursor.getLong(attendanceInIdIx));
                outRecord.setReason(cursor.getInt(reasonIx));
                outRecord.setComments(cursor.getString(commentsIx));
                outRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                outRecord.setLocation(cursor.getString(locationIx));
                // Only latitude and longitude are null-tested; the other columns go straight
                // through getInt, getLong, getDouble or getString.
                outRecord.setLatitude(cursor.isNull(latitudeIx) ? null : Double.valueOf(cursor.getDouble(latitudeIx)));
                outRecord.setLongitude(cursor.isNull(longitudeIx) ? null : Double.valueOf(cursor.getDouble(longitudeIx)));
                outRecord.setIsMocked(cursor.getInt(isMockedIx));
                outRecord.setStatus(cursor.getInt(statusIx));
                outRecord.setCreatedDate(cursor.getString(createdDateIx));
                outRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                outRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                outRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                outRecord.setNewEntry(cursor.getInt(newEntryIx));
                outRecords.add(outRecord);
            }
        }
        finally {
            // Closed before the lookups, so no cursor from this query is open while
            // getHostIdOfAttendance runs its own.
            cursor.close();
            acquire.release();
        }
        for (final AttendanceInRecord outRecord : outRecords) {
            // A time-out whose attendance_in_id is 12, where time-in 12 has host_id 340, is
            // returned with 340. If time-in 12 has host_id 0 or no row, the lookup gives 0 and the
            // local 12 is kept. The returned value can therefore be either a host id or a local
            // id.
            final long hostIdOfAttendance = dao.getHostIdOfAttendance(outRecord.getAttendanceInId());
            // 0 is the lookup's not-found value, so a stored host_id of 0 also leaves the local id
            // in place.
            if (hostIdOfAttendance != 0L) {
                outRecord.setAttendanceInId(hostIdOfAttendance);
            }
            list.add(outRecord);
        }
        // Same objects and order as outRecords; only the in-memory attendance_in_id may have
        // changed.
        return list;
    }
    
    @Override
    public AttendanceFile findRecordByRange(final long tableId, final long entryId) {
        // Returns the first attachment with this table_id and entry_id, or null. There is no ORDER
        // BY, so when several rows share the pair, which one comes first is left to SQLite. 0x2
        // reserves the two slots.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attachment WHERE table_id = ? AND entry_id = ?", 0x2);
        query.bindLong(1, tableId);
        query.bindLong(2, entryId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceFile file = null;
        try {
            // Indexes are taken before moveToFirst, so even an empty result needs every one of
            // these columns to exist.
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int tableIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "table_id");
            final int entryIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "entry_id");
            final int codeIx = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final int attendanceIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            final int s3KeyIx = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key");
            final int filenameIx = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            final int typeIx = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Only the first row is mapped. An empty cursor leaves file null, which is the
            // not-found result.
            if (cursor.moveToFirst()) {
                file = new AttendanceFile();
                file.setId(cursor.getLong(idIx));
                file.setHostId(cursor.getLong(hostIdIx));
                file.setTableId(cursor.getLong(tableIdIx));
                file.setEntryId(cursor.getLong(entryIdIx));
                // Text columns are read with getString without an isNull test, unlike the nullable
                // numbers in the other readers.
                file.setCode(cursor.getString(codeIx));
                file.setAttendanceId(cursor.getLong(attendanceIdIx));
                file.setS3Key(cursor.getString(s3KeyIx));
                file.setFilename(cursor.getString(filenameIx));
                file.setType(cursor.getInt(typeIx));
                file.setStatus(cursor.getInt(statusIx));
                file.setCreatedDate(cursor.getString(createdDateIx));
                file.setModifiedDate(cursor.getString(modifiedDateIx));
                file.setNewEntry(cursor.getInt(newEntryIx));
            }
            return file;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceRecord getRecordById(final long id) {
        // Reads one time-in row by its local id, or returns null when no row has that id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in WHERE id = ?", 0b1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceRecord attendanceRecord = null;
        try {
            // These nineteen names mirror the columns the time-in adapters write. Renaming a
            // column there means renaming it in each time-in reader too, or getColumnIndexOrThrow
            // fails here.
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int deviationReasonIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "deviation_reason_id");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int isRelieverIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            final int isOvertimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            if (cursor.moveToFirst()) {
                attendanceRecord = new AttendanceRecord();
                attendanceRecord.setId(cursor.getLong(idIx));
                attendanceRecord.setHostId(cursor.getLong(hostIdIx));
                attendanceRecord.setStoreId(cursor.getLong(storeIdIx));
                attendanceRecord.setReason(cursor.getInt(reasonIx));
                Integer deviationReasonId;
                // deviation_reason_id, latitude and longitude are the nullable numbers in this
                // row. isNull keeps their NULL as null instead of letting getInt or getDouble
                // produce a number.
                if (cursor.isNull(deviationReasonIdIx)) {
                    deviationReasonId = null;
                }
                else {
                    deviationReasonId = cursor.getInt(deviationReasonIdIx);
                }
                attendanceRecord.setDeviationReasonId(deviationReasonId);
                attendanceRecord.setComments(cursor.getString(commentsIx));
                attendanceRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                attendanceRecord.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                attendanceRecord.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                attendanceRecord.setLongitude(longitude);
                attendanceRecord.setIsMocked(cursor.getInt(isMockedIx));
                attendanceRecord.setIsReliever(cursor.getInt(isRelieverIx));
                attendanceRecord.setIsOvertime(cursor.getInt(isOvertimeIx));
                attendanceRecord.setStatus(cursor.getInt(statusIx));
                attendanceRecord.setCreatedDate(cursor.getString(createdDateIx));
                attendanceRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                // computed_distance is read without an isNull test, matching the adapters, which
                // always bind a number for it.
                attendanceRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                attendanceRecord.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceRecord getRecordByCreatedDate(final String createdDate) {
        // Matches created_date by exact string equality, so the argument must be the same text the
        // adapters stored, character for character. With several matches, the first row returned
        // is used.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in WHERE created_date = ?", 0b1);
        // A null argument is bound as NULL. Because created_date = NULL is never true in SQL, the
        // method then returns null even if rows with a NULL created_date exist.
        if (createdDate == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, createdDate);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceRecord attendanceRecord = null;
        try {
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int deviationReasonIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "deviation_reason_id");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int isRelieverIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            final int isOvertimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Only the first match is mapped; no match gives null.
            if (cursor.moveToFirst()) {
                attendanceRecord = new AttendanceRecord();
                attendanceRecord.setId(cursor.getLong(idIx));
                attendanceRecord.setHostId(cursor.getLong(hostIdIx));
                attendanceRecord.setStoreId(cursor.getLong(storeIdIx));
                attendanceRecord.setReason(cursor.getInt(reasonIx));
                Integer deviationReasonId;
                if (cursor.isNull(deviationReasonIdIx)) {
                    deviationReasonId = null;
                }
                else {
                    deviationReasonId = cursor.getInt(deviationReasonIdIx);
                }
                attendanceRecord.setDeviationReasonId(deviationReasonId);
                attendanceRecord.setComments(cursor.getString(commentsIx));
                attendanceRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                attendanceRecord.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                attendanceRecord.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                attendanceRecord.setLongitude(longitude);
                attendanceRecord.setIsMocked(cursor.getInt(isMockedIx));
                attendanceRecord.setIsReliever(cursor.getInt(isRelieverIx));
                attendanceRecord.setIsOvertime(cursor.getInt(isOvertimeIx));
                attendanceRecord.setStatus(cursor.getInt(statusIx));
                attendanceRecord.setCreatedDate(cursor.getString(createdDateIx));
                attendanceRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                attendanceRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                attendanceRecord.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public long normalizeId(final Long hostId) {
        // The reverse of getHostIdOfAttendance: finds the local id of the time-in that carries
        // this host id. Host id 340 stored on local row 12 returns 12. It returns 0 when there is
        // no such row or hostId is null.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id FROM txn_attendance_in WHERE host_id = ?", 0b1);
        // null is bound as NULL, which never equals host_id, so the result is 0.
        if (hostId == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindLong(1, (long)hostId);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, acquire, false, null);
        long id = 0L;
        try {
            // If several local rows shared the host id, only the first returned is used.
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            return id;
        }
        finally {
            cursor.close();
            acquire.release();
        }
    }
    
    @Override
    public AttendanceInRecord getTimeOutById(final long id) {
        // One time-out row by its local id, or null when there is none.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_out WHERE id = ?", 0b1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceInRecord attendanceInRecord = null;
        try {
            // The same seventeen columns the time-out adapters write, resolved by name.
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int attendanceInIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            if (cursor.moveToFirst()) {
                attendanceInRecord = new AttendanceInRecord();
                attendanceInRecord.setId(cursor.getLong(idIx));
                attendanceInRecord.setHostId(cursor.getLong(hostIdIx));
                attendanceInRecord.setStoreId(cursor.getLong(storeIdIx));
                // attendance_in_id is returned as stored, a local time-in id. It is not rewritten
                // to a host id as in getUnsyncedAttendanceOutRows.
                attendanceInRecord.setAttendanceInId(cursor.getLong(attendanceInIdIx));
                attendanceInRecord.setReason(cursor.getInt(reasonIx));
                attendanceInRecord.setComments(cursor.getString(commentsIx));
                attendanceInRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                attendanceInRecord.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                attendanceInRecord.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                attendanceInRecord.setLongitude(longitude);
                attendanceInRecord.setIsMocked(cursor.getInt(isMockedIx));
                attendanceInRecord.setStatus(cursor.getInt(statusIx));
                attendanceInRecord.setCreatedDate(cursor.getString(createdDateIx));
                attendanceInRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceInRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                attendanceInRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                attendanceInRecord.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceInRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceInRecord getTimeOutForAttendance(final long attendanceInId) {
        // Finds the time-out that points at a given local time-in id: the first row if several
        // exist. It returns null when none refers to it, the same state getShiftState and
        // isRecordPresent count as still timed in.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_out WHERE attendance_in_id = ?", 0b1);
        query.bindLong(1, attendanceInId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceInRecord attendanceInRecord = null;
        try {
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int attendanceInIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Only the first row is mapped into the result.
            if (cursor.moveToFirst()) {
                attendanceInRecord = new AttendanceInRecord();
                attendanceInRecord.setId(cursor.getLong(idIx));
                attendanceInRecord.setHostId(cursor.getLong(hostIdIx));
                attendanceInRecord.setStoreId(cursor.getLong(storeIdIx));
                attendanceInRecord.setAttendanceInId(cursor.getLong(attendanceInIdIx));
                attendanceInRecord.setReason(cursor.getInt(reasonIx));
                attendanceInRecord.setComments(cursor.getString(commentsIx));
                attendanceInRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                attendanceInRecord.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                attendanceInRecord.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                attendanceInRecord.setLongitude(longitude);
                attendanceInRecord.setIsMocked(cursor.getInt(isMockedIx));
                attendanceInRecord.setStatus(cursor.getInt(statusIx));
                attendanceInRecord.setCreatedDate(cursor.getString(createdDateIx));
                attendanceInRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceInRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                attendanceInRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                attendanceInRecord.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceInRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceSession getLatestBreak(final long attendanceId) {
        // Returns the break whose attendance_id equals the argument and whose local id is largest,
        // or null. The break is returned whether it has an end_time or not, so callers read
        // end_time to tell an open break from a finished one.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_break WHERE attendance_id = ? ORDER BY id DESC LIMIT 1", 0b1);
        query.bindLong(1, attendanceId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceSession attendanceShift = null;
        try {
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int attendanceIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_id");
            final int startTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int startLocationIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            final int startLatitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            final int startLongitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            final int startIsMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_mocked");
            final int startBreakReasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_break_reason");
            final int startCommentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_comments");
            final int startIsServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "start_is_server_time");
            final int endTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
            final int endLocationIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            final int endLatitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            final int endLongitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            final int endIsMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_mocked");
            final int endBreakReasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_break_reason");
            final int endCommentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_comments");
            final int endIsServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "end_is_server_time");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // An empty cursor means no break has this attendance_id, and null is returned.
            if (cursor.moveToFirst()) {
                attendanceShift = new AttendanceSession();
                attendanceShift.setId(cursor.getLong(idIx));
                attendanceShift.setHostId(cursor.getLong(hostIdIx));
                attendanceShift.setAttendanceId(cursor.getLong(attendanceIdIx));
                attendanceShift.setStartTime(cursor.getString(startTimeIx));
                attendanceShift.setStartLocation(cursor.getString(startLocationIx));
                Double startLatitude;
                if (cursor.isNull(startLatitudeIx)) {
                    startLatitude = null;
                }
                else {
                    startLatitude = cursor.getDouble(startLatitudeIx);
                }
                attendanceShift.setStartLatitude(startLatitude);
                Double startLongitude;
                if (cursor.isNull(startLongitudeIx)) {
                    startLongitude = null;
                }
                else {
                    startLongitude = cursor.getDouble(startLongitudeIx);
                }
                attendanceShift.setStartLongitude(startLongitude);
                attendanceShift.setStartIsMocked(cursor.getInt(startIsMockedIx));
                attendanceShift.setStartBreakReason(cursor.getInt(startBreakReasonIx));
                attendanceShift.setStartComments(cursor.getString(startCommentsIx));
                attendanceShift.setStartIsServerTime(cursor.getInt(startIsServerTimeIx));
                attendanceShift.setEndTime(cursor.getString(endTimeIx));
                attendanceShift.setEndLocation(cursor.getString(endLocationIx));
                Double endLatitude;
                if (cursor.isNull(endLatitudeIx)) {
                    endLatitude = null;
                }
                else {
                    endLatitude = cursor.getDouble(endLatitudeIx);
                }
                attendanceShift.setEndLatitude(endLatitude);
                Double endLongitude;
                if (cursor.isNull(endLongitudeIx)) {
                    endLongitude = null;
                }
                else {
                    endLongitude = cursor.getDouble(endLongitudeIx);
                }
                attendanceShift.setEndLongitude(endLongitude);
                attendanceShift.setEndIsMocked(cursor.getInt(endIsMockedIx));
                attendanceShift.setEndBreakReason(cursor.getInt(endBreakReasonIx));
                attendanceShift.setEndComments(cursor.getString(endCommentsIx));
                attendanceShift.setEndIsServerTime(cursor.getInt(endIsServerTimeIx));
                attendanceShift.setStatus(cursor.getInt(statusIx));
                attendanceShift.setCreatedDate(cursor.getString(createdDateIx));
                attendanceShift.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceShift.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceShift;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceRecord getRecordForId(final long storeId) {
        // The parameter is a store id. The query returns that store's time-in with the largest
        // local id, or null when the store has none.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in WHERE store_id = ? ORDER BY id DESC LIMIT 1", 0b1);
        query.bindLong(1, storeId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        AttendanceRecord attendanceRecord = null;
        try {
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int deviationReasonIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "deviation_reason_id");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int isRelieverIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            final int isOvertimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Only the single row allowed by LIMIT 1 is mapped.
            if (cursor.moveToFirst()) {
                attendanceRecord = new AttendanceRecord();
                attendanceRecord.setId(cursor.getLong(idIx));
                attendanceRecord.setHostId(cursor.getLong(hostIdIx));
                attendanceRecord.setStoreId(cursor.getLong(storeIdIx));
                attendanceRecord.setReason(cursor.getInt(reasonIx));
                Integer deviationReasonId;
                if (cursor.isNull(deviationReasonIdIx)) {
                    deviationReasonId = null;
                }
                else {
                    deviationReasonId = cursor.getInt(deviationReasonIdIx);
                }
                attendanceRecord.setDeviationReasonId(deviationReasonId);
                attendanceRecord.setComments(cursor.getString(commentsIx));
                attendanceRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                attendanceRecord.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                attendanceRecord.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                attendanceRecord.setLongitude(longitude);
                attendanceRecord.setIsMocked(cursor.getInt(isMockedIx));
                attendanceRecord.setIsReliever(cursor.getInt(isRelieverIx));
                attendanceRecord.setIsOvertime(cursor.getInt(isOvertimeIx));
                attendanceRecord.setStatus(cursor.getInt(statusIx));
                attendanceRecord.setCreatedDate(cursor.getString(createdDateIx));
                attendanceRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                attendanceRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                attendanceRecord.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceRecord;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceRecord getCurrentRecord() {
        // Newest time-in across all stores by created_date. Values are bound as strings, so the
        // ordering is text comparison and follows time only when every stored date sorts the same
        // way as a string. Rows with a NULL created_date sort last under DESC, so they are picked
        // only when no other row exists.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in ORDER BY created_date DESC LIMIT 1", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, acquire, false, null);
        AttendanceRecord attendanceRecord = null;
        try {
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int deviationReasonIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "deviation_reason_id");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int isRelieverIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            final int isOvertimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // An empty table gives null.
            if (cursor.moveToFirst()) {
                attendanceRecord = new AttendanceRecord();
                attendanceRecord.setId(cursor.getLong(idIx));
                attendanceRecord.setHostId(cursor.getLong(hostIdIx));
                attendanceRecord.setStoreId(cursor.getLong(storeIdIx));
                attendanceRecord.setReason(cursor.getInt(reasonIx));
                Integer deviationReasonId;
                if (cursor.isNull(deviationReasonIdIx)) {
                    deviationReasonId = null;
                }
                else {
                    deviationReasonId = cursor.getInt(deviationReasonIdIx);
                }
                attendanceRecord.setDeviationReasonId(deviationReasonId);
                attendanceRecord.setComments(cursor.getString(commentsIx));
                attendanceRecord.setAttendanceType(cursor.getLong(attendanceTypeIx));
                attendanceRecord.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                attendanceRecord.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                attendanceRecord.setLongitude(longitude);
                attendanceRecord.setIsMocked(cursor.getInt(isMockedIx));
                attendanceRecord.setIsReliever(cursor.getInt(isRelieverIx));
                attendanceRecord.setIsOvertime(cursor.getInt(isOvertimeIx));
                attendanceRecord.setStatus(cursor.getInt(statusIx));
                attendanceRecord.setCreatedDate(cursor.getString(createdDateIx));
                attendanceRecord.setModifiedDate(cursor.getString(modifiedDateIx));
                attendanceRecord.setIsServerTime(cursor.getInt(isServerTimeIx));
                attendanceRecord.setComputedDistance(cursor.getDouble(computedDistanceIx));
                attendanceRecord.setNewEntry(cursor.getInt(newEntryIx));
            }
            return attendanceRecord;
        }
        finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public List<AttendanceRecord> getAllRecords() {
        // Every time-in still flagged new_entry = 1, with no ORDER BY, or an empty list when
        // nothing is pending. Unlike the time-out and break readers, it filters on no link id and
        // rewrites no id.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM txn_attendance_in WHERE new_entry = 1 ", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, acquire, false, null);
        try {
            final int idIx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int reasonIx = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int deviationReasonIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "deviation_reason_id");
            final int commentsIx = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int attendanceTypeIx = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_type");
            final int locationIx = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int latitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitudeIx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int isMockedIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_mocked");
            final int isRelieverIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_reliever");
            final int isOvertimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            final int statusIx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIx = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isServerTimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_server_time");
            final int computedDistanceIx = CursorUtil.getColumnIndexOrThrow(cursor, "computed_distance");
            final int newEntryIx = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Sized by getCount; rows are mapped one at a time while the cursor stays open.
            final ArrayList<AttendanceRecord> list = new ArrayList<AttendanceRecord>(cursor.getCount());
            while (cursor.moveToNext()) {
                final AttendanceRecord record = new AttendanceRecord();
                record.setId(cursor.getLong(idIx));
                record.setHostId(cursor.getLong(hostIdIx));
                record.setStoreId(cursor.getLong(storeIdIx));
                record.setReason(cursor.getInt(reasonIx));
                Integer deviationReasonId;
                if (cursor.isNull(deviationReasonIdIx)) {
                    deviationReasonId = null;
                }
                else {
                    deviationReasonId = cursor.getInt(deviationReasonIdIx);
                }
                record.setDeviationReasonId(deviationReasonId);
                record.setComments(cursor.getString(commentsIx));
                record.setAttendanceType(cursor.getLong(attendanceTypeIx));
                record.setLocation(cursor.getString(locationIx));
                Double latitude;
                if (cursor.isNull(latitudeIx)) {
                    latitude = null;
                }
                else {
                    latitude = cursor.getDouble(latitudeIx);
                }
                record.setLatitude(latitude);
                Double longitude;
                if (cursor.isNull(longitudeIx)) {
                    longitude = null;
                }
                else {
                    longitude = cursor.getDouble(longitudeIx);
                }
                record.setLongitude(longitude);
                record.setIsMocked(cursor.getInt(isMockedIx));
                record.setIsReliever(cursor.getInt(isRelieverIx));
                record.setIsOvertime(cursor.getInt(isOvertimeIx));
                record.setStatus(cursor.getInt(statusIx));
                record.setCreatedDate(cursor.getString(createdDateIx));
                record.setModifiedDate(cursor.getString(modifiedDateIx));
                record.setIsServerTime(cursor.getInt(isServerTimeIx));
                record.setComputedDistance(cursor.getDouble(computedDistanceIx));
                record.setNewEntry(cursor.getInt(newEntryIx));
                list.add(record);
            }
            // Returned from inside try; the finally still closes the cursor and releases the query
            // before the caller receives the list.
            return list;
        }
        finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public List<AttendanceInRecord> getAllThreads() {
        // Under SQLite's transaction isolation, the time-out read and its per-row lookups see one
        // consistent state of the tables. getUnsyncedBreaks has no such wrapper when called
        // directly.
        this.db.beginTransaction();
        try {
            // The list query and the per-row host id lookups all run inside a single c/m/h
            // bracket. setTransactionSuccessful() is reached only if every one of those queries returns without throwing.
            final List<AttendanceInRecord> unsyncedAttendanceOutRows = getUnsyncedAttendanceOutRows(this);
            // Nothing was written, so committing only closes the transaction.
            this.db.setTransactionSuccessful();
            return unsyncedAttendanceOutRows;
        }
        finally {
            // Runs on every path. If a lookup threw, success was never marked, so the transaction
            // is rolled back before the exception leaves.
            this.db.endTransaction();
        }
    }

    @Override
    public app.timekeeping.model.AttendanceRecord openSession(final String date, final long storeId, final boolean filterByDate) {
        // Builds one summary row for the store's newest time-in by created_date: its time-out, if
        // any, and how many of its breaks have an end_time. The CASE makes the date test optional.
        // With the flag slot at 1, only time-ins whose DATE(created_date) equals DATE(date)
        // qualify. At 0, the ELSE 1 = 1 branch lets every time-in of the store through.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id AS in_id,    b.id AS out_id,    a.created_date AS time_in,    b.created_date AS time_out,    a.store_id AS store_id,    COALESCE(COUNT(c.id), 0) AS breaks,    b.status AS timeout_status,   a.is_overtime AS is_overtime FROM txn_attendance_in a LEFT JOIN txn_attendance_out b    ON a.id = b.attendance_in_id LEFT JOIN txn_break c    ON a.id = c.attendance_id    AND c.end_time IS NOT NULL WHERE a.store_id = ? AND CASE    WHEN ? = 1        THEN DATE(a.created_date) = DATE(?)    ELSE 1 = 1    END GROUP BY a.id ORDER BY a.created_date DESC LIMIT 1", 0x3);
        query.bindLong(1, storeId);
        // The flag is bound as 1 or 0 to match the WHEN ? = 1 test.
        query.bindLong(2, filterByDate ? 1 : 0);
        // date is bound even when the flag is 0, and the ELSE branch then never reads it. DATE()
        // keeps only the calendar-day part, so the time of day on either side does not affect the
        // match. If either side is not a date string SQLite understands, DATE() gives NULL and no
        // row qualifies.
        query.bindString(3, date);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        app.timekeeping.model.AttendanceRecord summary = null;
        try {
            // These are the aliases the SELECT assigns with AS; renaming one in the SQL means
            // renaming it here.
            final int inIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "in_id");
            final int outIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "out_id");
            final int timeInIx = CursorUtil.getColumnIndexOrThrow(cursor, "time_in");
            final int timeOutIx = CursorUtil.getColumnIndexOrThrow(cursor, "time_out");
            final int storeIdIx = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int breaksIx = CursorUtil.getColumnIndexOrThrow(cursor, "breaks");
            final int timeoutStatusIx = CursorUtil.getColumnIndexOrThrow(cursor, "timeout_status");
            final int isOvertimeIx = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            // No row means the store has no time-in, or none on that day when filtering, and the
            // result is null.
            if (cursor.moveToFirst()) {
                summary = new app.timekeeping.model.AttendanceRecord();
                summary.setInId(cursor.getLong(inIdIx));
                Long outId;
                // out_id is NULL when the LEFT JOIN found no time-out, and is kept as null so
                // callers can tell an open time-in from a closed one. time_out and timeout_status
                // come from the same missing row but are read without this test.
                if (cursor.isNull(outIdIx)) {
                    outId = null;
                }
                else {
                    outId = cursor.getLong(outIdIx);
                }
                summary.setOutId(outId);
                summary.setTimeIn(cursor.getString(timeInIx));
                summary.setTimeOut(cursor.getString(timeOutIx));
                summary.setStoreId(cursor.getLong(storeIdIx));
                // breaks is an integer count read through getString, so it reaches the model as
                // text. Two ended breaks give "2". None gives "0", because COUNT(c.id) skips the
                // NULL ids of unmatched break rows.
                summary.setBreaks(cursor.getString(breaksIx));
                summary.setTimeoutStatus(cursor.getInt(timeoutStatusIx));
                summary.setIsOvertime(cursor.getInt(isOvertimeIx));
            }
            return summary;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void saveRecordRange(final AttendanceFile attendanceFileRecord) {
        this.db.assertNotSuspendingTransaction();
        // The insert uses OR ABORT, so an attachment with an existing id throws.
        // setTransactionSuccessful is then skipped and endTransaction rolls the write back.
        this.db.beginTransaction();
        try {
            this.insertAttachmentAdapter.insert(attendanceFileRecord);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public long insertRecord(final AttendanceRecord attendanceRecord) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // insertAndReturnId returns the rowid of the inserted row; the entity passed in is not
            // changed, so this return value is how the caller learns which row was created.
            final long rowId = this.insertAttendanceInAdapter.insertAndReturnId(attendanceRecord);
            this.db.setTransactionSuccessful();
            return rowId;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public long insertThread(AttendanceInRecord attendanceOutRecord) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Same pattern for a time-out row. OR ABORT means a duplicate key throws and the
            // finally rolls the transaction back; otherwise the new row id is returned.
            long rowId = this.insertAttendanceOutAdapter.insertAndReturnId(attendanceOutRecord);
            this.db.setTransactionSuccessful();
            return rowId;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public void saveRecords(final List<AttendanceRecord> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The list overload runs one statement per element inside this single transaction. OR
            // REPLACE turns duplicate keys into overwrites, so if some other error throws partway,
            // none of the list is kept. An empty list commits with no rows written.
            this.replaceAttendanceInAdapter.insert(list);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public void saveShifts(final List<AttendanceSession> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All breaks in the list are written or none are: each element goes through the
            // REPLACE adapter, and the commit happens once, after the whole list.
            this.replaceBreakAdapter.insert(list);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public boolean isRecordPresent(final long storeId) {
        // Looks only at the store's time-in with the largest local id and yields 1 when no
        // time-out refers to it. With time-in 10 open and time-in 11 closed at store 3, this
        // returns false while getShiftState still returns true because of 10.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT b.id IS NULL FROM txn_attendance_in a LEFT JOIN txn_attendance_out b ON a.id = b.attendance_in_id WHERE a.store_id = ? ORDER BY a.id DESC LIMIT 1", 0b1);
        query.bindLong(1, storeId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        boolean result = false;
        try {
            // No row means the store has no time-in, which gives false.
            if (cursor.moveToFirst()) {
                final int value = cursor.getInt(0);
                result = false;
                // b.id IS NULL evaluates to 1 or 0; any non-zero value counts as true.
                if (value != 0) {
                    result = true;
                }
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public long getNormalizedId(final long attendanceId) {
        // Finds the store id of a time-in by its local id through an inner join. It returns 0 both
        // for an unknown time-in and for one whose store_id has no app_store row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT store.id FROM app_store store JOIN txn_attendance_in att ON att.store_id = store.id AND att.id = ?", 0b1);
        query.bindLong(1, attendanceId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        long storeId = 0L;
        try {
            if (cursor.moveToFirst()) {
                storeId = cursor.getLong(0);
            }
            return storeId;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public String formatRange(final int id, final int type) {
        // Looks up a reason's description by id and type, or returns null when no row has both.
        // getLabel runs the same SQL with a long id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description FROM app_reason WHERE id = ? AND type = ?", 0x2);
        // The int id widens to long for binding, so a given number gives the same result here as
        // in getLabel.
        query.bindLong(1, id);
        query.bindLong(2, type);
        this.db.assertNotSuspendingTransaction();
        String description = null;
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                description = cursor.getString(0);
            }
            return description;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public String getLabel(final long id, final int type) {
        // Same query as formatRange; the only difference is the Java type of id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description FROM app_reason WHERE id = ? AND type = ?", 0x2);
        query.bindLong(1, id);
        query.bindLong(2, type);
        this.db.assertNotSuspendingTransaction();
        String description = null;
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                description = cursor.getString(0);
            }
            return description;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public int getCount() {
        // Returns the id of one app_reason row, not a count. LIMIT 1 without ORDER BY leaves the
        // choice of row to SQLite. An empty table gives 0, so a non-zero result shows the table
        // has rows.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM app_reason LIMIT 1", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        int id = 0;
        try {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            return id;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public int findCodeIndex(final String description, final int type) {
        // The reverse of getLabel: maps a description and type back to the reason id, or 0 when
        // not found. The text must match exactly, and a null description is bound as NULL, which
        // never matches.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM app_reason WHERE description = ? AND type = ?", 0x2);
        if (description == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, description);
        }
        query.bindLong(2, type);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        int id = 0;
        try {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            return id;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public List<String> getNamesForType(final int type) {
        // Descriptions of reasons of this type that have status 1, in whatever order SQLite
        // returns since there is no ORDER BY, or an empty list when none match.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description FROM app_reason WHERE type = ? AND status = 1", 0b1);
        query.bindLong(1, type);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final ArrayList<String> list = new ArrayList<String>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is the only selected column, the description.
                list.add(cursor.getString(0));
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public int getStatusOf(final long attendanceInId) {
        // Counts the time-out rows that point at this local time-in, so 0 means none refer to it.
        // One time-out for time-in 10 gives 1; a second row with the same attendance_in_id would
        // give 2.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM txn_attendance_out WHERE attendance_in_id = ?", 0b1);
        query.bindLong(1, attendanceInId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        int count = 0;
        try {
            // COUNT always returns a row, so the 0 default is only a fallback.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    /** The store's latest in-entry (highest local id); MainActivity's name for getRecordForId. */
    public AttendanceRecord getLatestByStoreId(final long storeId) {
        // Plain delegation with no extra query; null when the store has no time-in.
        return getRecordForId(storeId);
    }

    /** The in-entry with this local id; MainActivity's name for getRecordById. */
    public AttendanceRecord getByRecordId(final long id) {
        // Plain delegation; null when no time-in has this id.
        return getRecordById(id);
    }
}

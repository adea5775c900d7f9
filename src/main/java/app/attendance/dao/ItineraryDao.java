/*
 * Room-backed implementation of TimetableDao that reads and writes the txn_itinerary table and
 * answers questions that join it with attendance, break, leave, schedule, day-off and store
 * tables. Writes go through two insertion adapters that differ only in their conflict clause, four
 * shared UPDATE statements and one statement compiled per call. Each write runs in its own
 * transaction and commits only if no exception escapes. Direct queries acquire a pooled
 * RoomSQLiteQuery, map the cursor into model objects or a boolean, then close the cursor and
 * release the query in a finally block. Days travel as strings and are compared through SQLite's
 * date(), so only the day part decides.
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

import app.attendance.entry.Itinerary;
import app.timekeeping.model.AttendanceRecord;
import app.timekeeping.model.ScheduleHistory;
import app.timekeeping.model.ScheduleTemplate;
import app.timekeeping.model.StoreVisitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set only in the constructor; per-call state lives in the queries and
 * statements each method acquires and gives back before returning.
 */
public final class ItineraryDao implements TimetableDao
{
    /**
     * Every beginTransaction on this database is paired with endTransaction in a finally block, so
     * a thrown exception does not leave a transaction open.
     */
    public final RoomDatabase db;
    /**
     * Inserts with INSERT OR ABORT, so a key conflict throws instead of overwriting; deleteEntry
     * is its only user.
     */
    public final EntityInsertionAdapter<Itinerary> insertAdapter;
    /**
     * Same eleven bindings as insertAdapter but with INSERT OR REPLACE, so a row with a
     * conflicting key is removed and the new one written in its place; used by insertEntries and
     * saveEntry.
     */
    public final EntityInsertionAdapter<Itinerary> replaceAdapter;
    /**
     * Rewrites agenda, store, start date, remarks and modified date of one row chosen by id and
     * forces new_entry to 1; only insertEntry runs it.
     */
    public final SharedSQLiteStatement updateStatement;
    /**
     * Sets status 5, new_entry 1, cancel remarks and modified date on one row chosen by id; only
     * updateNote runs it.
     */
    public final SharedSQLiteStatement cancelStatement;
    /**
     * Moves rows from status 1 to status 4 when their start day is before a given day; only
     * deleteByName runs it.
     */
    public final SharedSQLiteStatement expireStatement;
    /**
     * Sets status 0 on one store's rows whose start day is after a given day; only clearEntries
     * runs it.
     */
    public final SharedSQLiteStatement resetStatement;

    /**
     * Only builds the adapters and statements; Room compiles each one's SQL lazily on first
     * acquire, so nothing touches the database here.
     */
    public ItineraryDao(RoomDatabase database) {
        super();
        this.db = database;
        // bind fills a statement compiled once from createQuery; when insert is given a list, the
        // same statement is rebound for each element.
        this.insertAdapter = new EntityInsertionAdapter<Itinerary>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Itinerary value) {
                // Placeholders 1 to 11 follow the column list in createQuery, so reordering
                // columns there means reordering these binds to match.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getHostId());
                statement.bindLong(3, value.getStoreId());
                // Nullable text columns go through bindNull because bindString on the platform
                // statement rejects null.
                if (value.getAgenda() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, value.getAgenda());
                }
                if (value.getStartDate() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, value.getStartDate());
                }
                if (value.getRemarks() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, value.getRemarks());
                }
                if (value.getCancelRemarks() == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindString(7, value.getCancelRemarks());
                }
                statement.bindLong(8, value.getStatus());
                if (value.getCreatedDate() == null) {
                    statement.bindNull(9);
                }
                else {
                    statement.bindString(9, value.getCreatedDate());
                }
                if (value.getModifiedDate() == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindString(10, value.getModifiedDate());
                }
                statement.bindLong(11, value.getNewEntry());
            }
            
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted with
                // a NULL id rather than 0; any other id is written as given and a clash aborts the
                // statement.
                return "INSERT OR ABORT INTO `txn_itinerary` (`id`,`host_id`,`store_id`,`agenda`,`start_date`,`remarks`,`cancel_remarks`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Built the same way as insertAdapter; only the conflict clause in createQuery differs.
        this.replaceAdapter = new EntityInsertionAdapter<Itinerary>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Itinerary value) {
                // Binding mirrors insertAdapter position for position, including the NULL handling
                // of the six text columns.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getHostId());
                statement.bindLong(3, value.getStoreId());
                if (value.getAgenda() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, value.getAgenda());
                }
                if (value.getStartDate() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, value.getStartDate());
                }
                if (value.getRemarks() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, value.getRemarks());
                }
                if (value.getCancelRemarks() == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindString(7, value.getCancelRemarks());
                }
                statement.bindLong(8, value.getStatus());
                if (value.getCreatedDate() == null) {
                    statement.bindNull(9);
                }
                else {
                    statement.bindString(9, value.getCreatedDate());
                }
                if (value.getModifiedDate() == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindString(10, value.getModifiedDate());
                }
                statement.bindLong(11, value.getNewEntry());
            }
            
            @Override
            public String createQuery() {
                // With OR REPLACE, an entity whose non-zero id already exists replaces that whole
                // row, status and new_entry included, rather than merging fields into it.
                return "INSERT OR REPLACE INTO `txn_itinerary` (`id`,`host_id`,`store_id`,`agenda`,`start_date`,`remarks`,`cancel_remarks`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // SharedSQLiteStatement hands back the same compiled statement on later acquire calls
        // while it is free, so each caller releases it in its finally block.
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters are agenda, store_id, start_date, remarks, modified_date, then id;
                // new_entry is fixed at 1 in the SQL, so every edit made through this statement
                // makes the row show up in listAllEntries.
                return "\n        UPDATE txn_itinerary \n        SET agenda = ?, \n            store_id = ?, \n            start_date = ?, \n            remarks = ?, \n            new_entry = 1,\n            modified_date = ? \n        WHERE id = ?\n    ";
            }
        };
        this.cancelStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters are cancel_remarks, modified_date, id; status 5 is the value
                // listSlots reports as cancelled and existsEntry ignores, and new_entry 1 returns
                // the row to listAllEntries.
                return "\n        UPDATE txn_itinerary \n        SET status = 5, \n            new_entry = 1, \n            cancel_remarks = ?, \n            modified_date = ? \n        WHERE id = ?\n    ";
            }
        };
        this.expireStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // date() cuts both sides to the day, so a later time on the same day does not
                // count as earlier; example: a status 1 row starting on the 9th becomes 4 when the
                // argument falls on the 10th, while a row on the 10th stays 1. An unparsable
                // start_date gives NULL, the comparison is false and the row is left alone.
                return "UPDATE txn_itinerary SET status = 4 WHERE date(start_date) < date(?) AND status = 1";
            }
        };
        this.resetStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Strictly later days only: with the argument on the 10th, that store's rows on
                // the 11th and after go to status 0 and the row on the 10th keeps its status.
                // Status 0 rows are skipped by findEntry and the first half of listSlots, and
                // listSlots then reports the day as an unplanned visit if a time-in exists.
                return "\n        UPDATE txn_itinerary\n        SET status = 0 \n        WHERE store_id = ?\n        AND DATE(start_date) > DATE(?)\n    ";
            }
        };
    }
    
    /**
     * Runs cancelStatement on one row; a null cancel is stored as NULL, while date must be
     * non-null. An id that matches no row changes nothing and the method still returns normally.
     */
    @Override
    public void updateNote(final long id, final String cancel, final String date) {
        // Room check that throws when this blocking call is made from within a suspending
        // transaction's coroutine context.
        this.db.assertNotSuspendingTransaction();
        // Acquire hands out the shared compiled statement; it is bound here, before the
        // transaction opens, so a bind failure never reaches beginTransaction.
        final SupportSQLiteStatement acquire = this.cancelStatement.acquire();
        if (cancel == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, cancel);
        }
        // bindString needs a non-null date; a null throws here, before any transaction starts.
        acquire.bindString(2, date);
        acquire.bindLong(3, id);
        // db.setTransactionSuccessful() is reached only when the update does not throw. The finally block always runs
        // db.endTransaction() and then releases the shared statement.
        this.db.beginTransaction();
        try {
            // The changed-row count returned here is not passed back, so callers cannot tell from
            // this method whether the id matched.
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            // give the shared statement back for reuse
            final SharedSQLiteStatement cancelStatement2 = this.cancelStatement;
            cancelStatement2.release(acquire);
        }
    }
    
    /**
     * Runs resetStatement for one store: shopId binds store_id and date is the day after which
     * that store's entries are set to status 0; entries on or before that day keep their status.
     */
    @Override
    public void clearEntries(final long shopId, final String date) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.resetStatement.acquire();
        acquire.bindLong(1, shopId);
        acquire.bindString(2, date);
        // Both values are bound before the transaction opens; the update commits only if
        // executeUpdateDelete returns without throwing.
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            final SharedSQLiteStatement resetStatement2 = this.resetStatement;
            resetStatement2.release(acquire);
        }
    }
    
    /**
     * Returns each distinct agenda once, in no stated order since the query has no ORDER BY; a
     * NULL agenda comes back as a null element because getString returns null for SQL NULL, and an
     * empty table gives an empty list.
     */
    @Override
    public List<String> listNames() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT agenda FROM txn_itinerary", 0);
        this.db.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory first, and the null cancellation
        // signal means the query cannot be cancelled.
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // getCount only sizes the list up front; the loop itself is driven by moveToNext,
            // starting before the first row.
            final ArrayList<String> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            return list;
        }
        finally {
            // release returns the query object to Room's shared pool, so it must not be used after
            // this point.
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Builds one AttendanceRecord per time-in row of the store on the given day, oldest first,
     * each with its matching time-out if any and a count of joined break rows; GROUP BY att_in.id
     * collapses the break rows into that count.
     */
    @Override
    public List<AttendanceRecord> listBreaks(final long storeId, final String date) {
        // Example: a time-in with three break rows and one time-out row yields one result row with
        // breaks 3 and the time-out's id, time and status; a time-in with no time-out gets NULL
        // out columns.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT att_in.id in_id, \n            att_out.id out_id,\n            att_in.created_date time_in, \n            att_out.created_date time_out, \n            att_in.store_id store_id, \n            COALESCE(COUNT(break.id), 0) breaks, \n            att_out.status timeout_status, \n            att_in.is_overtime is_overtime\n        FROM txn_attendance_in att_in\n        LEFT JOIN txn_attendance_out att_out\n            ON att_in.id = att_out.attendance_in_id\n        LEFT JOIN txn_break break \n            ON att_in.id = break.attendance_id\n        WHERE att_in.store_id = ?\n        AND DATE(att_in.created_date) = DATE(?)\n        GROUP BY att_in.id\n        ORDER BY att_in.created_date ASC\n    ", 2);
        query.bindLong(1, storeId);
        query.bindString(2, date);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int inIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "in_id");
            final int outIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "out_id");
            final int timeInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_in");
            final int timeOutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_out");
            final int storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int breaksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "breaks");
            final int timeoutStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeout_status");
            final int isOvertimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_overtime");
            final ArrayList<AttendanceRecord> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final AttendanceRecord attendanceRecord = new AttendanceRecord();
                attendanceRecord.setInId(cursor.getLong(inIdIndex));
                // out_id is kept as a boxed Long so a missing time-out stays null instead of
                // becoming 0.
                Long outId;
                if (cursor.isNull(outIdIndex)) {
                    outId = null;
                }
                else {
                    outId = cursor.getLong(outIdIndex);
                }
                attendanceRecord.setOutId(outId);
                attendanceRecord.setTimeIn(cursor.getString(timeInIndex));
                // time_out comes from the left-joined table, so getString gives null when there is
                // no time-out row.
                attendanceRecord.setTimeOut(cursor.getString(timeOutIndex));
                attendanceRecord.setStoreId(cursor.getLong(storeIdIndex));
                // breaks is a COUNT but is read as text, so the record receives the number as a
                // string such as "3".
                attendanceRecord.setBreaks(cursor.getString(breaksIndex));
                attendanceRecord.setTimeoutStatus(cursor.getInt(timeoutStatusIndex));
                attendanceRecord.setIsOvertime(cursor.getInt(isOvertimeIndex));
                list.add(attendanceRecord);
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Returns the first row for this store whose start day equals the given day and whose status
     * is not 0, or null when none matches; with no ORDER BY, LIMIT 1 leaves the choice among
     * several matches to SQLite.
     */
    @Override
    public Itinerary findEntry(final long storeId, final String date) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM txn_itinerary \n        WHERE store_id = ? \n        AND DATE(start_date) = DATE(?) \n        AND status != 0 \n        LIMIT 1\n    ", 2);
        query.bindLong(1, storeId);
        query.bindString(2, date);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Column positions are looked up by name once per call, so the column order of SELECT
            // * does not matter; a missing column throws IllegalArgumentException.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int agendaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agenda");
            final int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            final int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            final int cancelRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cancel_remarks");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            Itinerary itinerary;
            // moveToFirst is false only on an empty result, which is the only path that returns
            // null.
            if (cursor.moveToFirst()) {
                final long entryId = cursor.getLong(idIndex);
                final long hostId = cursor.getLong(hostIdIndex);
                final long entryStoreId = cursor.getLong(storeIdIndex);
                final String agenda = cursor.getString(agendaIndex);
                final String startDate = cursor.getString(startDateIndex);
                final String remarks = cursor.getString(remarksIndex);
                final String cancelRemarks = cursor.getString(cancelRemarksIndex);
                final int status = cursor.getInt(statusIndex);
                final String createdDate = cursor.getString(createdDateIndex);
                final String modifiedDate = cursor.getString(modifiedDateIndex);
                // The constructor takes the columns in the same order the adapters insert them,
                // with new_entry read inline as the last argument.
                itinerary = new Itinerary(entryId, hostId, entryStoreId, agenda, startDate, remarks, cancelRemarks, status, createdDate, modifiedDate, cursor.getInt(newEntryIndex));
            }
            else {
                itinerary = null;
            }
            return itinerary;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Looks up one row by id regardless of status, with the same column mapping as findEntry; null
     * when no row has that id.
     */
    @Override
    public Itinerary findEntryById(final long id) {
        // The single placeholder is bound to id before the query runs.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_itinerary WHERE id = ?", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int agendaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agenda");
            final int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            final int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            final int cancelRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cancel_remarks");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            Itinerary itinerary;
            if (cursor.moveToFirst()) {
                final long entryId = cursor.getLong(idIndex);
                final long hostId = cursor.getLong(hostIdIndex);
                final long entryStoreId = cursor.getLong(storeIdIndex);
                final String agenda = cursor.getString(agendaIndex);
                final String startDate = cursor.getString(startDateIndex);
                final String remarks = cursor.getString(remarksIndex);
                final String cancelRemarks = cursor.getString(cancelRemarksIndex);
                final int status = cursor.getInt(statusIndex);
                final String createdDate = cursor.getString(createdDateIndex);
                final String modifiedDate = cursor.getString(modifiedDateIndex);
                itinerary = new Itinerary(entryId, hostId, entryStoreId, agenda, startDate, remarks, cancelRemarks, status, createdDate, modifiedDate, cursor.getInt(newEntryIndex));
            }
            else {
                itinerary = null;
            }
            return itinerary;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Only rows with new_entry = 1 are returned: rows edited by insertEntry or updateNote, or
     * written through an adapter with new_entry 1. Order is SQLite's scan order, and an empty
     * match gives an empty list.
     */
    @Override
    public List<Itinerary> listAllEntries() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_itinerary WHERE new_entry = 1 ", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int agendaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agenda");
            final int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            final int remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            final int cancelRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cancel_remarks");
            final int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            final int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            final ArrayList<Itinerary> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each row becomes one Itinerary through the same eleven-argument constructor, in
                // the same argument order as findEntry.
                list.add(new Itinerary(cursor.getLong(idIndex), cursor.getLong(hostIdIndex), cursor.getLong(storeIdIndex), cursor.getString(agendaIndex), cursor.getString(startDateIndex), cursor.getString(remarksIndex), cursor.getString(cancelRemarksIndex), cursor.getInt(statusIndex), cursor.getString(createdDateIndex), cursor.getString(modifiedDateIndex), cursor.getInt(newEntryIndex)));
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * The value is only read, not reserved, so repeated calls return the same number until a row
     * with a higher id is inserted.
     */
    @Override
    public long nextItineraryId() {
        // next free itinerary id (highest id + 1)
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT (COALESCE(MAX(id), 0) + 1) FROM txn_itinerary", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            long nextId;
            // An aggregate without GROUP BY yields exactly one row, so the first row is present;
            // example: ids 3, 7 and 41 give 42, and an empty table gives COALESCE(NULL, 0) + 1 =
            // 1.
            if (cursor.moveToFirst()) {
                nextId = cursor.getLong(0);
            }
            else {
                nextId = 0L;
            }
            return nextId;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Picks the most recent app_schedule row with status 1 whose effectivity day is on or before
     * the given day, or null if there is none.
     */
    @Override
    public ScheduleTemplate findSchedule(final String date) {
        // Prefixing the stored work_hours time with the epoch day and taking strftime('%s') gives
        // its length in seconds, e.g. 08:30 becomes 8 × 3600 + 30 × 60 = 30600; effectivity_date
        // is aliased to start_date, the name the mapping reads.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT effectivity_date AS start_date, start_time, strftime('%s', '1970-01-01 '||work_hours) AS work_hours \n        FROM app_schedule \n        WHERE date(effectivity_date) <= date(?) \n        AND status = 1 \n        ORDER BY effectivity_date DESC \n        LIMIT 1\n    ", 1);
        query.bindString(1, date);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int workHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_hours");
            ScheduleTemplate scheduleTemplate;
            if (cursor.moveToFirst()) {
                scheduleTemplate = new ScheduleTemplate();
                scheduleTemplate.setEffectivityDate(cursor.getString(startDateIndex));
                scheduleTemplate.setStartTime(cursor.getString(startTimeIndex));
                // The seconds value is read with getInt; if work_hours cannot be parsed, strftime
                // yields NULL instead of a number.
                scheduleTemplate.setWorkHours(cursor.getInt(workHoursIndex));
            }
            else {
                scheduleTemplate = null;
            }
            return scheduleTemplate;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Returns the latest schedule with status 1 effective on or before the given day, together
     * with a code for that day: 1 when it is a day off, else 2 when a txn_leave row with status 4
     * covers it, else 0. The day-off test runs first, so a day off inside a leave gives 1. Null
     * comes back when no schedule qualifies, whatever the code would be.
     */
    @Override
    public ScheduleHistory findSummary(final String bindArg) {
        // One bindArg fills all 34 placeholders: 1 to 31 build the month's days, 32 picks the
        // target day out of them, 33 feeds the leave check and 34 the effectivity filter. Changing
        // the number of placeholders means changing the count passed to acquire and the bind list
        // below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT CASE \n            WHEN (\n                SELECT dates.date FROM (  \n                    SELECT DATE(?, 'start of month', '00 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '01 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '02 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '03 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '04 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '05 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '06 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '07 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '08 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '09 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '10 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '11 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '12 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '13 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '14 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '15 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '16 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '17 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '18 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '19 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '20 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '21 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '22 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '23 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '24 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '25 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '26 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '27 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '28 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '29 day') AS `date`  \n                    UNION ALL  \n                    SELECT DATE(?, 'start of month', '30 day') AS `date`  \n                ) dates  \n                LEFT JOIN app_historical_dayoff hdof  \n                ON hdof.status = 1  \n                      \n                AND lower(CASE CAST(strftime('%w', dates.date) AS INTEGER)  \n                    WHEN 0 THEN 'Sunday'  \n                    WHEN 1 THEN 'Monday'  \n                    WHEN 2 THEN 'Tuesday'  \n                    WHEN 3 THEN 'Wednesday'  \n                    WHEN 4 THEN 'Thursday'  \n                    WHEN 5 THEN 'Friday'  \n                    WHEN 6 THEN 'Saturday'  \n                    ELSE 'none'  \n                END) = lower(hdof.current_dayoff)  \n                      \n                AND hdof.date = (  \n                    SELECT MAX(date)  \n                    FROM app_historical_dayoff `max`  \n                    WHERE DATE(max.date) <= dates.date  \n                    AND max.status = 1  \n                )  \n                      \n                WHERE hdof.id IS NOT NULL  \n                AND dates.date = DATE(?)\n            ) IS NOT NULL THEN 1 \n            WHEN (\n                SELECT id FROM txn_leave \n                WHERE status = 4  \n                AND strftime('%Y-%m-%dT%H:%M:%fZ', datetime(?||'T00:00:00.000Z', 'utc')) \n                    BETWEEN strftime('%Y-%m-%dT%H:%M:%fZ', datetime(leave_start, 'utc'))  \n                    AND strftime('%Y-%m-%dT%H:%M:%fZ', datetime(leave_end, 'utc'))  \n            ) IS NOT NULL THEN 2 \n            ELSE 0 \n        END AS schedule,start_time, work_hours, modified_date, modified_by \n        FROM app_schedule  \n        WHERE status = 1  \n        AND date(effectivity_date) <= date(?) \n        ORDER BY date(effectivity_date) DESC \n        LIMIT 1\n    ", 34);
        // Every position is bound the same way; with a null bindArg each DATE(?) is NULL, no
        // schedule passes the effectivity filter and the method returns null.
        if (bindArg == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, bindArg);
        }
        // Offsets 00 to 30 from the start of the month give 31 consecutive days, so any day of
        // month 1 to 31 appears in the list; in shorter months the last offsets run into the next
        // month, but only the row equal to the target day is kept.
        if (bindArg == null) {
            query.bindNull(2);
        }
        else {
            query.bindString(2, bindArg);
        }
        // A day is off when its weekday name, compared in lower case, equals current_dayoff of the
        // status 1 app_historical_dayoff row with the greatest date on or before that day;
        // example: if that row says Sunday, every later Sunday counts until a newer status 1 row
        // takes over.
        if (bindArg == null) {
            query.bindNull(3);
        }
        else {
            query.bindString(3, bindArg);
        }
        // The leave test builds a midnight timestamp for the day and checks it with BETWEEN
        // against leave_start and leave_end after the same strftime and datetime formatting, so
        // both ends are inclusive.
        if (bindArg == null) {
            query.bindNull(4);
        }
        else {
            query.bindString(4, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(5);
        }
        else {
            query.bindString(5, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(6);
        }
        else {
            query.bindString(6, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(7);
        }
        else {
            query.bindString(7, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(8);
        }
        else {
            query.bindString(8, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(9);
        }
        else {
            query.bindString(9, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(10);
        }
        else {
            query.bindString(10, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(11);
        }
        else {
            query.bindString(11, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(12);
        }
        else {
            query.bindString(12, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(13);
        }
        else {
            query.bindString(13, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(14);
        }
        else {
            query.bindString(14, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(15);
        }
        else {
            query.bindString(15, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(16);
        }
        else {
            query.bindString(16, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(17);
        }
        else {
            query.bindString(17, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(18);
        }
        else {
            query.bindString(18, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(19);
        }
        else {
            query.bindString(19, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(20);
        }
        else {
            query.bindString(20, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(21);
        }
        else {
            query.bindString(21, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(22);
        }
        else {
            query.bindString(22, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(23);
        }
        else {
            query.bindString(23, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(24);
        }
        else {
            query.bindString(24, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(25);
        }
        else {
            query.bindString(25, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(26);
        }
        else {
            query.bindString(26, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(27);
        }
        else {
            query.bindString(27, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(28);
        }
        else {
            query.bindString(28, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(29);
        }
        else {
            query.bindString(29, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(30);
        }
        else {
            query.bindString(30, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(31);
        }
        else {
            query.bindString(31, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(32);
        }
        else {
            query.bindString(32, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(33);
        }
        else {
            query.bindString(33, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(34);
        }
        else {
            query.bindString(34, bindArg);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int scheduleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schedule");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int workHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_hours");
            final int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            ScheduleHistory scheduleHistory;
            // LIMIT 1 means at most one row; schedule is read as the integer code 0, 1 or 2
            // computed by the CASE.
            if (cursor.moveToFirst()) {
                scheduleHistory = new ScheduleHistory();
                scheduleHistory.setSchedule(cursor.getInt(scheduleIndex));
                scheduleHistory.setStartTime(cursor.getString(startTimeIndex));
                // work_hours is read here as the raw stored text, unlike findSchedule, which
                // converts it to seconds in SQL.
                scheduleHistory.setWorkHours(cursor.getString(workHoursIndex));
                scheduleHistory.setModifiedDate(cursor.getString(modifiedDateIndex));
                scheduleHistory.setModifiedBy(cursor.getString(modifiedByIndex));
            }
            else {
                scheduleHistory = null;
            }
            return scheduleHistory;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Merges two row sets, ordered by timestamp then store name: one row per store and day that
     * has an itinerary with non-zero status in the range, and one row per store and day with a
     * time-in but no such itinerary. target is the reference day for the missed flag; startDate
     * and endDate bound both halves, inclusive.
     */
    @Override
    public List<StoreVisitEntity> listSlots(final String target, final String startDate, final String endDate) {
        // Placeholder 1 is target, 2 and 3 the range for the itinerary half, 4 and 5 the same
        // range for the attendance half. In the itinerary half, timestamp is the time-in moment
        // when a visit exists, else the planned start; missed is true only when target is after
        // the planned day and no time-in exists; cancelled is status 5 or non-empty
        // cancel_remarks. Status 0 rows are filtered out, so planned is 1 throughout this half.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT itn.id AS id,\n            store.id AS store_id,\n            store.name AS store_name, \n            CASE WHEN att.id IS NOT NULL THEN att.created_date ELSE itn.start_date END AS timestamp, \n            itn.agenda AS agenda,\n            itn.cancel_remarks AS cancel_remarks,\n            att.id IS NOT NULL AS visited, \n            CASE WHEN itn.status = 0 THEN 0 ELSE 1 END AS planned, \n            DATE(?) > DATE(itn.start_date) AND att.id IS NULL AS missed,\n            itn.status = 5 OR LENGTH(COALESCE(itn.cancel_remarks, '')) > 0 AS cancelled\n        FROM txn_itinerary itn\n        JOIN app_store store ON itn.store_id = store.id\n        LEFT JOIN txn_attendance_in att \n            ON DATE(itn.start_date) = DATE(att.created_date)\n            AND itn.store_id = att.store_id\n        WHERE DATE(itn.start_date) BETWEEN DATE(?) AND DATE(?)\n        AND itn.status != 0\n        GROUP BY Date(itn.start_date), store.id\n        HAVING MIN(timestamp)\n        \n        UNION ALL\n        \n        SELECT 0 AS id, \n            store.id AS store_id, \n            store.name AS store_name, \n            att.created_date AS timestamp, \n            '' AS agenda, \n            '' AS cancel_remarks,\n            1 AS visited, \n            0 AS planned, \n            0 AS missed, \n            0 AS cancelled\n        FROM txn_attendance_in att\n        JOIN app_store store ON att.store_id = store.id\n        LEFT JOIN txn_itinerary itn\n            ON DATE(itn.start_date) = DATE(att.created_date)\n            AND itn.store_id = att.store_id\n        WHERE DATE(att.created_date) BETWEEN DATE(?) AND DATE(?)\n        AND ( \n            itn.id IS NULL \n            OR itn.status = 0 \n        )\n        GROUP BY Date(att.created_date), att.store_id\n        HAVING MIN(timestamp)\n        \n        ORDER BY timestamp ASC, store_name ASC\n    ", 5);
        // The attendance half uses id 0, empty agenda and cancel_remarks, visited 1 and planned,
        // missed and cancelled 0; it keeps a time-in only when that store and day has no itinerary
        // or only status 0 ones.
        query.bindString(1, target);
        query.bindString(2, startDate);
        query.bindString(3, endDate);
        query.bindString(4, startDate);
        query.bindString(5, endDate);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int storeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_id");
            final int storeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "store_name");
            final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int agendaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "agenda");
            final int cancelRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cancel_remarks");
            final int visitedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "visited");
            final int plannedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "planned");
            final int missedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "missed");
            final int cancelledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cancelled");
            final ArrayList<StoreVisitEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The four flags arrive as SQLite integers 0 or 1 and become booleans by comparing
                // with 0; the constructor takes cancel_remarks last, after the flags.
                list.add(new StoreVisitEntity(cursor.getLong(idIndex), cursor.getLong(storeIdIndex), cursor.getString(storeNameIndex), cursor.getString(timestampIndex), cursor.getString(agendaIndex), cursor.getInt(visitedIndex) != 0, cursor.getInt(plannedIndex) != 0, cursor.getInt(missedIndex) != 0, cursor.getInt(cancelledIndex) != 0, cursor.getString(cancelRemarksIndex)));
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    @Override
    public AttendanceRecord findBreakSummary(final long storeId, final String date, final boolean overtime) {
        // The super call sits between db.beginTransaction() and db.endTransaction(). db.setTransactionSuccessful() runs only when super returns
        // normally, and db.endTransaction() runs either way, so an exception from super skips db.setTransactionSuccessful() and still
        // reaches db.endTransaction().
        this.db.beginTransaction();
        try {
            // Hands off to the interface's default implementation with this DAO as the receiver,
            // so any DAO calls it makes run inside the transaction opened above.
            final AttendanceRecord breakSummary = TimetableDao.DefaultImpls.findBreakSummary(this, storeId, date, overtime);
            this.db.setTransactionSuccessful();
            return breakSummary;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    /**
     * True when the store row has store_status 1, status 1 and is_reliever 0, and on the given day
     * has no itinerary outside statuses 0 and 5, no time-in, and no txn_leave row with status 4
     * covering the day. Each LEFT JOIN with its IS NULL test keeps the store row only when the
     * joined table has no match; the leave join does not look at the store, so any such leave
     * blocks every store.
     */
    @Override
    public boolean existsEntry(final long storeId, final String date) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM app_store a\n        LEFT JOIN txn_itinerary b \n            ON a.id = b.store_id \n            AND DATE(b.start_date) = DATE(?) \n            AND b.status NOT IN (0, 5)  \n        LEFT JOIN txn_attendance_in c \n            ON DATE(c.created_date) = DATE(?) \n            AND a.id = c.store_id\n        LEFT JOIN txn_leave d \n            ON DATE(?) BETWEEN DATE(leave_start) AND DATE(leave_end) \n            AND d.status = 4\n        WHERE a.store_status = 1  \n        AND a.status = 1  \n        AND a.is_reliever = 0\n        AND a.id = ?\n        AND b.id IS NULL\n        AND c.id IS NULL\n        AND d.id IS NULL\n    ", 4);
        // Positions 1 to 3 all take the day string, position 4 the store id.
        query.bindString(1, date);
        query.bindString(2, date);
        query.bindString(3, date);
        query.bindLong(4, storeId);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            boolean result;
            // The answer is whether the first column of the first row is non-zero, and false with
            // no row; example: a store whose only itinerary that day has status 5 still qualifies,
            // since statuses 0 and 5 are left out of the join.
            if (cursor.moveToFirst()) {
                final int value = cursor.getInt(0);
                result = false;
                if (value != 0) {
                    result = true;
                }
            }
            else {
                result = false;
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Delegates to the interface's default implementation inside a transaction opened here,
     * passing year and month through unchanged.
     */
    @Override
    public String[] getStartTimes(final int year, final int month) {
        // Same wrapping as findBreakSummary: db.setTransactionSuccessful() only after a normal return, db.endTransaction() always.
        this.db.beginTransaction();
        try {
            // The array is returned exactly as the default implementation produced it, after the
            // transaction is marked successful.
            final String[] startTimes = TimetableDao.DefaultImpls.getStartTimes(this, year, month);
            this.db.setTransactionSuccessful();
            return startTimes;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    @Override
    public void deleteEntry(final Itinerary itinerary) {
        // Goes through the ABORT adapter, so an entity whose non-zero id already exists makes
        // insert throw, db.setTransactionSuccessful() is skipped and db.endTransaction() still runs.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The entity is inserted, not removed; a zero id reaches the table as NULL through
            // nullif in the adapter's SQL.
            this.insertAdapter.insert(itinerary);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    /**
     * Same day-off test as the first branch of findSummary: true when the given day's weekday
     * matches current_dayoff of the latest status 1 app_historical_dayoff row on or before that
     * day. Here the weekday names are already lowercase literals, so only current_dayoff is passed
     * through lower().
     */
    @Override
    public boolean isDayOff(final String bindArg) {
        // Placeholders 1 to 31 build the month's days and 32 selects the target day, matching the
        // count 32 passed to acquire.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n    SELECT dates.date FROM ( \n        SELECT DATE(?, 'start of month', '00 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '01 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '02 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '03 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '04 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '05 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '06 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '07 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '08 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '09 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '10 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '11 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '12 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '13 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '14 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '15 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '16 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '17 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '18 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '19 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '20 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '21 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '22 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '23 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '24 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '25 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '26 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '27 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '28 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '29 day') AS `date` \n        UNION ALL \n        SELECT DATE(?, 'start of month', '30 day') AS `date` \n    ) dates \n    LEFT JOIN app_historical_dayoff hdof \n    ON hdof.status = 1 \n     \n    AND CASE CAST(strftime('%w', dates.date) AS INTEGER) \n        WHEN 0 THEN 'sunday' \n        WHEN 1 THEN 'monday' \n        WHEN 2 THEN 'tuesday' \n        WHEN 3 THEN 'wednesday' \n        WHEN 4 THEN 'thursday' \n        WHEN 5 THEN 'friday' \n        WHEN 6 THEN 'saturday' \n        ELSE 'none' \n    END = lower(hdof.current_dayoff) \n         \n    AND hdof.date = ( \n        SELECT MAX(date) \n        FROM app_historical_dayoff `max` \n        WHERE DATE(max.date) <= dates.date \n        AND max.status = 1 \n    ) \n     \n    WHERE hdof.id IS NOT NULL \n    AND dates.date = DATE(?)\n    ", 32);
        // With a null bindArg every generated date is NULL, no row survives the dates.date =
        // DATE(?) filter, and the result is false.
        if (bindArg == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(2);
        }
        else {
            query.bindString(2, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(3);
        }
        else {
            query.bindString(3, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(4);
        }
        else {
            query.bindString(4, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(5);
        }
        else {
            query.bindString(5, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(6);
        }
        else {
            query.bindString(6, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(7);
        }
        else {
            query.bindString(7, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(8);
        }
        else {
            query.bindString(8, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(9);
        }
        else {
            query.bindString(9, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(10);
        }
        else {
            query.bindString(10, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(11);
        }
        else {
            query.bindString(11, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(12);
        }
        else {
            query.bindString(12, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(13);
        }
        else {
            query.bindString(13, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(14);
        }
        else {
            query.bindString(14, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(15);
        }
        else {
            query.bindString(15, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(16);
        }
        else {
            query.bindString(16, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(17);
        }
        else {
            query.bindString(17, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(18);
        }
        else {
            query.bindString(18, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(19);
        }
        else {
            query.bindString(19, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(20);
        }
        else {
            query.bindString(20, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(21);
        }
        else {
            query.bindString(21, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(22);
        }
        else {
            query.bindString(22, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(23);
        }
        else {
            query.bindString(23, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(24);
        }
        else {
            query.bindString(24, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(25);
        }
        else {
            query.bindString(25, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(26);
        }
        else {
            query.bindString(26, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(27);
        }
        else {
            query.bindString(27, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(28);
        }
        else {
            query.bindString(28, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(29);
        }
        else {
            query.bindString(29, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(30);
        }
        else {
            query.bindString(30, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(31);
        }
        else {
            query.bindString(31, bindArg);
        }
        if (bindArg == null) {
            query.bindNull(32);
        }
        else {
            query.bindString(32, bindArg);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            boolean result;
            // The column holds a date string; getInt reads its leading digits, the year, which is
            // non-zero, so any returned row gives true and no row gives false.
            if (cursor.moveToFirst()) {
                final int value = cursor.getInt(0);
                result = false;
                if (value != 0) {
                    result = true;
                }
            }
            else {
                result = false;
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Same transaction wrapping as getStartTimes, around the default implementation of the day-off
     * flags for the given year and month.
     */
    @Override
    public boolean[] getDayOffFlags(final int year, final int month) {
        this.db.beginTransaction();
        try {
            // Any DAO calls the default implementation makes on this receiver share the
            // transaction opened just above.
            final boolean[] dayOffFlags = TimetableDao.DefaultImpls.getDayOffFlags(this, year, month);
            this.db.setTransactionSuccessful();
            return dayOffFlags;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    /**
     * True when a txn_leave row with status 4 has a day range that includes the given day, both
     * ends inclusive; unlike findSummary, this compares plain days through date(), not timestamps.
     */
    @Override
    public boolean isOnLeave(final String bindArg) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT id FROM txn_leave\n        WHERE status = 4\n        AND date(?) BETWEEN date(leave_start) AND date(leave_end)\n    ", 1);
        // bindString takes no null, so the day string must be supplied.
        query.bindString(1, bindArg);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            boolean result;
            // The first matching id decides: a non-zero id gives true, no matching row gives
            // false.
            if (cursor.moveToFirst()) {
                final int value = cursor.getInt(0);
                result = false;
                if (value != 0) {
                    result = true;
                }
            }
            else {
                result = false;
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
    
    /**
     * Same transaction wrapping as getStartTimes, around the default implementation of the leave
     * flags.
     */
    @Override
    public boolean[] getLeaveFlags(final int year, final int month) {
        this.db.beginTransaction();
        try {
            final boolean[] leaveFlags = TimetableDao.DefaultImpls.getLeaveFlags(this, year, month);
            this.db.setTransactionSuccessful();
            return leaveFlags;
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    /**
     * Runs expireStatement with bindArg as the cut-off day; no row is deleted, only status 1 rows
     * dated before that day change to status 4, and rows with any other status are left alone.
     */
    @Override
    public void deleteByName(final String bindArg) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.expireStatement.acquire();
        acquire.bindString(1, bindArg);
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            final SharedSQLiteStatement expireStatement2 = this.expireStatement;
            expireStatement2.release(acquire);
        }
    }
    
    /**
     * Delegates straight to the default implementation; unlike the other delegating methods it
     * opens no transaction here.
     */
    @Override
    public boolean isEntryActive(final long personId, final String date) {
        return TimetableDao.DefaultImpls.isEntryActive(this, personId, date);
    }

    /**
     * Writes the event time, coordinates and timezone onto attendance_in rows matching both
     * personId and the timeIn value passed as date. A fresh statement is compiled on each call
     * rather than a shared one, and the values bound to the pooled query are copied onto it with
     * bindTo.
     */
    @Override
    public void updateTimezone(final long personId, final long date, final String when, final String lat, final String lon, final String timezone) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("UPDATE attendance_in SET eventItemWhen = ?, eventLatitude = ?, eventLongitude = ?, timezone = ? WHERE personId = ? AND timeIn = ?", 6);
        query.bindString(1, when);
        query.bindString(2, lat);
        query.bindString(3, lon);
        query.bindString(4, timezone);
        query.bindLong(5, personId);
        query.bindLong(6, date);
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // compileStatement runs inside the transaction, so a compile error also ends it
            // without marking it successful; the pooled query is released in finally either way.
            final SupportSQLiteStatement statement = this.db.compileStatement(query.getSql());
            query.bindTo(statement);
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            query.release();
        }
    }

    /**
     * Runs updateStatement on the row with the given id: agenda and shopId replace agenda and
     * store_id, startDate replaces start_date, cancel is written to remarks, date becomes
     * modified_date, and new_entry becomes 1. Nothing is inserted, so an unknown id changes no
     * rows.
     */
    @Override
    public void insertEntry(final long id, final long shopId, final String agenda, final String startDate, final String cancel, final String date) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.updateStatement.acquire();
        if (agenda == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, agenda);
        }
        acquire.bindLong(2, shopId);
        // startDate and date use bindString with no null check, so both must be non-null; agenda
        // and cancel may be null.
        acquire.bindString(3, startDate);
        if (cancel == null) {
            acquire.bindNull(4);
        }
        else {
            acquire.bindString(4, cancel);
        }
        acquire.bindString(5, date);
        acquire.bindLong(6, id);
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
            final SharedSQLiteStatement updateStatement2 = this.updateStatement;
            updateStatement2.release(acquire);
        }
    }
    
    /**
     * Inserts or replaces every element through replaceAdapter; an empty list runs no insert and
     * the transaction still commits.
     */
    @Override
    public void insertEntries(final List<? extends Itinerary> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list goes through one insert between db.beginTransaction() and db.endTransaction(), and db.setTransactionSuccessful() is
            // skipped if any element fails.
            this.replaceAdapter.insert(list);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
    
    /**
     * Writes one entity with INSERT OR REPLACE: a non-zero id that already exists is overwritten
     * as a whole row, and a zero id is inserted as NULL through nullif.
     */
    @Override
    public void saveEntry(final Itinerary itinerary) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.replaceAdapter.insert(itinerary);
            this.db.setTransactionSuccessful();
        }
        finally {
            this.db.endTransaction();
        }
    }
}

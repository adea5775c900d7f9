/*
 * Reads work schedules, cutoff periods, settings and day-off, holiday and leave flags from SQLite
 * through Room, and sums attendance seconds from the joined txn_attendance_in and
 * txn_attendance_out tables for the methods it overrides from ShiftCalculator. Each read acquires
 * a RoomSQLiteQuery and binds any arguments by position. It then asserts it is not inside a
 * suspending transaction and runs through DBUtil.query. In a finally block it closes the cursor
 * and releases the query back to Room's pool. LeaveEntry rows are written through one insertion
 * adapter inside a transaction, and buildDailyRecords runs the inherited computation inside a
 * transaction on the same database.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attendance.entry.LeaveEntry;
import app.timekeeping.model.DailyHours;
import app.timekeeping.model.ScheduleTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Its only state is the database handle and the insertion adapter, both set once in the
 * constructor and shared by every method below.
 */
public final class AttendanceDao extends ShiftCalculator {
    /**
     * Every query and the adapter run against this handle, so transactions begun on it in
     * buildDailyRecords and saveEmployees cover the work done through it while they are open.
     */
    public final RoomDatabase db;
    public final EntityInsertionAdapter<LeaveEntry> leaveEntryInsertionAdapter;

    public AttendanceDao(RoomDatabase db) {
        this.db = db;
        leaveEntryInsertionAdapter = new EntityInsertionAdapter<LeaveEntry>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, LeaveEntry entry) {
                // Positions 1 to 6 follow the column list in createQuery, so adding or reordering
                // a column means changing both places. Null text fields are bound as SQL NULL
                // instead of being passed to bindString.
                statement.bindLong(1, entry.getId());
                if (entry.getDateFrom() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entry.getDateFrom());
                }
                if (entry.getDateTo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entry.getDateTo());
                }
                statement.bindLong(4, entry.getStatus());
                if (entry.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entry.getDescription());
                }
                if (entry.getCreatedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entry.getCreatedDate());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row whose id or other unique column already exists replaces
                // the stored row instead of failing. Saving the same entry twice therefore leaves
                // a single row.
                return "INSERT OR REPLACE INTO `app_cutoff` (`id`,`date_from`,`date_to`,`status`,`description`,`created_date`) VALUES (?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    //To get the sticky and current shift
    @Override
    public ScheduleTemplate getDefaultShift() {
        // Picks the newest active schedule effective on or before today, where date('now') is the
        // current UTC date in SQLite. work_hours is stored as clock text and turned into seconds
        // by prefixing the epoch date, so '08:30' becomes strftime('%s', '1970-01-01 08:30') =
        // 30600.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT effectivity_date AS start_date, start_time, strftime('%s', '1970-01-01 '||work_hours) AS work_hours FROM app_schedule WHERE date(effectivity_date) <= date('now') AND status = 1 ORDER BY effectivity_date DESC LIMIT 1 ",
                0);
        // Room's check that this blocking query is not running inside a coroutine-based
        // transaction on this thread; it throws if it is.
        db.assertNotSuspendingTransaction();
        ScheduleTemplate shift = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // getColumnIndexOrThrow fails at once if the aliases in the SQL are renamed without
            // updating these names.
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int workHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_hours");
            // Only the first row is read because the query is limited to one; with no row, shift
            // stays null and null is returned.
            if (cursor.moveToFirst()) {
                shift = new ScheduleTemplate();
                shift.setEffectivityDate(cursor.getString(startDateIndex));
                shift.setStartTime(cursor.getString(startTimeIndex));
                shift.setWorkHours(cursor.getInt(workHoursIndex));
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the pooled query
            // is always given back.
            cursor.close();
            query.release();
        }
        return shift;
    }

    @Override
    public LeaveEntry findEmployee(String startTs) {
        // strftime('%Y-%m-%d', ?) cuts startTs down to its day, so a row matches when that day
        // lies between date_from and date_to, with both ends included. A startTs that SQLite
        // cannot parse yields NULL and matches nothing. The same value fills both placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_cutoff WHERE date_from <= strftime('%Y-%m-%d', ?) AND date_to >= strftime('%Y-%m-%d', ?)",
                2);
        query.bindString(1, startTs);
        query.bindString(2, startTs);
        db.assertNotSuspendingTransaction();
        LeaveEntry entry = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int dateFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_from");
            int dateToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_to");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            // Only the first row is read, and with no ORDER BY, SQLite decides which of several
            // overlapping rows comes back. No match returns null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String dateFrom = cursor.getString(dateFromIndex);
                String dateTo = cursor.getString(dateToIndex);
                int status = cursor.getInt(statusIndex);
                String description = cursor.getString(descriptionIndex);
                String createdDate = cursor.getString(createdDateIndex);
                entry = new LeaveEntry(id, dateFrom, dateTo, status, description, createdDate);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entry;
    }

    @Override
    public long calculateOverlap(String startTs, String endTs, String cutoffEnd) {
        // Adds up the seconds of each in/out pair that falls inside [startTs, endTs], counting
        // only pairs clocked out by cutoffEnd. The four branches are: in before the window and out
        // inside it, counted from startTs; a pair covering the whole window, counted as endTs
        // minus startTs; a pair fully inside; and in inside the window with out after it, counted
        // up to endTs. A pair on a bound counts once: out at endTs in the second or fourth branch,
        // in at startTs in the second or third. Each branch also requires endTs > startTs. All
        // comparisons are on text, so
        // the timestamps must share the stored format for text order to match time order. Example:
        // window 08:00 to 17:00, pairs 07:30 to 12:00 and 13:00 to 18:00 give 14400 + 14400 =
        // 28800.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM ( \tSELECT strftime('%s', b.created_date) - strftime('%s', ?) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date > ?    AND b.created_date < ? \tAND a.created_date < ?    AND ? > ?    AND b.created_date <= ?  \tUNION ALL  \tSELECT strftime('%s', ?) - strftime('%s', ?) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date >= ? \tAND a.created_date <= ?    AND ? > ?    AND b.created_date <= ?  \tUNION ALL  \tSELECT strftime('%s', b.created_date) - strftime('%s', a.created_date) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date < ? \tAND a.created_date >= ?    AND ? > ?    AND b.created_date <= ?  \tUNION ALL  \tSELECT strftime('%s', ?) - strftime('%s', a.created_date) FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE a.created_date < ?    AND a.created_date > ? \tAND b.created_date >= ?    AND ? > ?    AND b.created_date <= ? )",
                26);
        // The bindings follow the anonymous placeholders in order. 1 to 7 feed the first branch, 8
        // to 14 the second, 15 to 19 the third and 20 to 26 the fourth, and each group ends with
        // cutoffEnd. Editing the SQL means renumbering every later binding. A null startTs binds
        // NULL into every branch, so no rows pass.
        if (startTs == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, startTs);
        }
        if (startTs == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startTs);
        }
        if (endTs == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endTs);
        }
        if (startTs == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, startTs);
        }
        if (endTs == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, endTs);
        }
        if (startTs == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, startTs);
        }
        if (cutoffEnd == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, cutoffEnd);
        }
        if (endTs == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, endTs);
        }
        if (startTs == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, startTs);
        }
        if (endTs == null) {
            query.bindNull(10);
        } else {
            query.bindString(10, endTs);
        }
        if (startTs == null) {
            query.bindNull(11);
        } else {
            query.bindString(11, startTs);
        }
        if (endTs == null) {
            query.bindNull(12);
        } else {
            query.bindString(12, endTs);
        }
        if (startTs == null) {
            query.bindNull(13);
        } else {
            query.bindString(13, startTs);
        }
        if (cutoffEnd == null) {
            query.bindNull(14);
        } else {
            query.bindString(14, cutoffEnd);
        }
        if (endTs == null) {
            query.bindNull(15);
        } else {
            query.bindString(15, endTs);
        }
        if (startTs == null) {
            query.bindNull(16);
        } else {
            query.bindString(16, startTs);
        }
        if (endTs == null) {
            query.bindNull(17);
        } else {
            query.bindString(17, endTs);
        }
        if (startTs == null) {
            query.bindNull(18);
        } else {
            query.bindString(18, startTs);
        }
        if (cutoffEnd == null) {
            query.bindNull(19);
        } else {
            query.bindString(19, cutoffEnd);
        }
        if (endTs == null) {
            query.bindNull(20);
        } else {
            query.bindString(20, endTs);
        }
        if (endTs == null) {
            query.bindNull(21);
        } else {
            query.bindString(21, endTs);
        }
        if (startTs == null) {
            query.bindNull(22);
        } else {
            query.bindString(22, startTs);
        }
        if (endTs == null) {
            query.bindNull(23);
        } else {
            query.bindString(23, endTs);
        }
        if (endTs == null) {
            query.bindNull(24);
        } else {
            query.bindString(24, endTs);
        }
        if (startTs == null) {
            query.bindNull(25);
        } else {
            query.bindString(25, startTs);
        }
        if (cutoffEnd == null) {
            query.bindNull(26);
        } else {
            query.bindString(26, cutoffEnd);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // An aggregate query always returns one row. When no pair matches, SUM is NULL and
            // getLong reads that as 0, so the 0L fallback is not what handles the empty case.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long calculateDuration(String startTs, String endTs) {
        // Same clipping as calculateOverlap, but with no cutoff and no endTs > startTs guard. It
        // has only three branches, so a pair clocked in inside the window and out after endTs adds
        // nothing. A pair on a bound counts in one branch only: in before startTs and out at endTs,
        // or in at startTs and out at or after endTs, in the second; in at startTs and out before
        // endTs in the third. ?9 and ?10 serve twice.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM ( \tSELECT strftime('%s', b.created_date) - strftime('%s', ?1) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date > ?2    AND b.created_date < ?3 \tAND a.created_date < ?4  \tUNION ALL  \tSELECT strftime('%s', ?5) - strftime('%s', ?6) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date >= ?7 \tAND a.created_date <= ?8  \tUNION ALL  \tSELECT strftime('%s', b.created_date) - strftime('%s', a.created_date) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date <= ?9 \tAND a.created_date >= ?10 \tAND (a.created_date > ?10 OR b.created_date < ?9) )",
                10);
        // Numbered placeholders let ?9 and ?10 be bound once each. 1, 2, 4, 6, 8 and 10 take
        // startTs; 3, 5, 7 and 9 take endTs. Example for a window of 08:00 to 17:00: a pair from
        // 09:00 to 17:00 fails the first branch because out is not before endTs. It fails the
        // second because in is after startTs. It passes the third through a > ?10 and adds 28800.
        if (startTs == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, startTs);
        }
        if (startTs == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startTs);
        }
        if (endTs == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, endTs);
        }
        if (startTs == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, startTs);
        }
        if (endTs == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, endTs);
        }
        if (startTs == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, startTs);
        }
        if (endTs == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, endTs);
        }
        if (startTs == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, startTs);
        }
        if (endTs == null) {
            query.bindNull(9);
        } else {
            query.bindString(9, endTs);
        }
        if (startTs == null) {
            query.bindNull(10);
        } else {
            query.bindString(10, startTs);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // As in calculateOverlap, a sum over no matching pairs is NULL and reads as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long calculateRange(String startTs, String endTs) {
        // The branches are: in before startTs and out after it, counted from startTs up to endTs
        // at most; pairs starting at or after startTs and ending before endTs; and in from startTs
        // to before endTs with out at or after it, counted up to endTs. Placeholders 1 to 4 take
        // startTs and 5 to 8 take endTs, which is why the bindings are grouped; ?4 and ?5 serve twice.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM ( \tSELECT strftime('%s', MIN(b.created_date, ?5)) - strftime('%s', ?1) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE b.created_date > ?2 \tAND a.created_date < ?3  \tUNION ALL  \tSELECT strftime('%s', b.created_date) - strftime('%s', a.created_date) AS duration FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE a.created_date >= ?4 \tAND b.created_date < ?5  \tUNION ALL  \tSELECT strftime('%s', ?6) - strftime('%s', a.created_date) FROM txn_attendance_in a  \tJOIN txn_attendance_out b ON a.id = b.attendance_in_id  \tWHERE a.created_date < ?7 \tAND b.created_date >= ?8 \tAND a.created_date >= ?4 )",
                8);
        // Traced with startTs 08:00 and endTs 17:00. A pair from 07:00 to 18:00 passes only the
        // first branch and adds MIN(18:00, 17:00) minus 08:00 = 32400. A pair from 16:00 to 18:00
        // passes only the third, adding 17:00 minus 16:00 = 3600. A pair from 07:00 to 07:30 fails
        // every branch. MIN here is SQLite's two-argument scalar form, which compares the text
        // values.
        if (startTs == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, startTs);
        }
        if (startTs == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, startTs);
        }
        if (startTs == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, startTs);
        }
        if (startTs == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, startTs);
        }
        if (endTs == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, endTs);
        }
        if (endTs == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, endTs);
        }
        if (endTs == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, endTs);
        }
        if (endTs == null) {
            query.bindNull(8);
        } else {
            query.bindString(8, endTs);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // A sum over no matching pairs is NULL, and getLong reads it as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    //To get the sticky and current shift
    @Override
    public ScheduleTemplate getShiftByDate(String startTs) {
        // Same lookup as getDefaultShift, but relative to the given day. date(?) drops any time
        // part of startTs and date(effectivity_date) does the same to the stored value, so a
        // schedule effective later that same day still counts.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT effectivity_date AS start_date, start_time, strftime('%s', '1970-01-01 '||work_hours) AS work_hours FROM app_schedule WHERE date(effectivity_date) <= date(?) AND status = 1 ORDER BY effectivity_date DESC LIMIT 1 ",
                1);
        query.bindString(1, startTs);
        db.assertNotSuspendingTransaction();
        ScheduleTemplate shift = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int workHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_hours");
            if (cursor.moveToFirst()) {
                shift = new ScheduleTemplate();
                shift.setEffectivityDate(cursor.getString(startDateIndex));
                shift.setStartTime(cursor.getString(startTimeIndex));
                shift.setWorkHours(cursor.getInt(workHoursIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return shift;
    }

    @Override
    public List<ScheduleTemplate> getShiftsBetween(String start, String end) {
        // The first half collects schedules that take effect from start up to, but not including,
        // end. The second adds the newest schedule effective at or before start, which is the one
        // in force when the range opens. UNION drops exact duplicates, so a schedule effective
        // exactly at start appears once. Rows are taken regardless of status. Example: schedules
        // effective on days 1, 10 and 20, with a range from day 5 to day 25, give days 20, 10 and
        // 1 in that order. The union takes its column names from the first SELECT, which is why
        // the outer aliases resolve.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT strftime('%Y-%m-%d', start_date) AS start_date, start_time, work_hours FROM ( \tSELECT effectivity_date AS start_date, start_time, strftime('%s', '1970-01-01 '||work_hours) AS work_hours FROM app_schedule  \tWHERE effectivity_date >= strftime('%Y-%m-%d %H:%M:%S', ?) \tAND effectivity_date < strftime('%Y-%m-%d %H:%M:%S', ?) \t \tUNION \t \tSELECT * FROM (       SELECT effectivity_date, start_time, strftime('%s', '1970-01-01 '||work_hours) FROM app_schedule \t    WHERE effectivity_date <= strftime('%Y-%m-%d %H:%M:%S', ?)        ORDER BY effectivity_date DESC       LIMIT 1   )) start_dates ORDER BY start_dates.start_date DESC ",
                3);
        if (start == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, start);
        }
        if (end == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, end);
        }
        if (start == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, start);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList<ScheduleTemplate> shifts;
        try {
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            int workHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_hours");
            // getCount sizes the list up front. moveToNext starts from before the first row and
            // visits every row, so an empty result gives an empty list, never null.
            shifts = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ScheduleTemplate shift = new ScheduleTemplate();
                shift.setEffectivityDate(cursor.getString(startDateIndex));
                shift.setStartTime(cursor.getString(startTimeIndex));
                shift.setWorkHours(cursor.getInt(workHoursIndex));
                shifts.add(shift);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return shifts;
    }

    @Override
    public String getSetting(String code, String defaultVal) {
        // MIN over the rows with this code is NULL when no row has it, and COALESCE then returns
        // defaultVal. When several rows share the code, the smallest default_value wins. Because
        // the query is an aggregate, exactly one row comes back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COALESCE(MIN(default_value), ?) FROM app_settings WHERE code = ?", 2);
        query.bindString(1, defaultVal);
        query.bindString(2, code);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<DailyHours> buildDailyRecords(String startAttIn, String startAttOut) {
        // The inherited computation runs inside one transaction on db. setTransactionSuccessful is
        // reached only if it returns normally; if it throws, endTransaction rolls back anything
        // written through db in the meantime.
        db.beginTransaction();
        List<DailyHours> records;
        try {
            records = super.buildDailyRecords(startAttIn, startAttOut);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return records;
    }

    @Override
    public boolean isSyncing() {
        boolean syncing = false;
        // Takes the id of whichever active schedule row SQLite returns first, with no ordering
        // applied.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM app_schedule WHERE status = 1", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Returns true only when an active row exists and its id is non-zero; no active row
            // gives false.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                syncing = true;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return syncing;
    }

    @Override
    public void saveEmployees(List<LeaveEntry> entries) {
        // The whole list is written in one transaction, so a failure partway through leaves none
        // of it stored. An entry whose key already exists replaces the earlier row through OR
        // REPLACE.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            leaveEntryInsertionAdapter.insert(entries);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //RESTDAY
    @Override
    public boolean isRestDay(String date) {
        // The CASE turns the stored weekday name into the numbering of strftime('%w'), where
        // Sunday is 0, and compares it with the weekday of the given date. Only active rows dated
        // up to the current UTC time count. It answers whether any such row names that weekday,
        // because filtering by weekday comes before the ORDER BY and LIMIT. Any text other than
        // the seven English names gives NULL and never matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM app_historical_dayoff WHERE \tCASE current_dayoff \t\tWHEN 'Sunday' THEN 0 \t\tWHEN 'Monday' THEN 1 \t\tWHEN 'Tuesday' THEN 2 \t\tWHEN 'Wednesday' THEN 3 \t\tWHEN 'Thursday' THEN 4 \t\tWHEN 'Friday' THEN 5 \t\tWHEN 'Saturday' THEN 6 \tEND = CAST (strftime('%w', ?) AS INTEGER)AND date <= datetime('now') AND status = 1 ORDER BY date DESC LIMIT 1;",
                1);
        if (date == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, date);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // A row id of 0 reads as false, the same as having no row; the holiday and leave
            // checks below follow the same rule.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    //HOLIDAY
    @Override
    public boolean isHoliday(String date) {
        // This is an exact text match, so the argument must be in the stored format. For example,
        // a value carrying a time part does not match a row stored as a bare day.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM app_holiday WHERE date = ?", 1);
        if (date == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, date);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    //LEAVE starting on the given date
    @Override
    public boolean isSpecialHoliday(String date) {
        // LIKE with the appended % is a prefix match, so passing a day matches any leave whose
        // leave_start begins with that day, whatever time follows. SQLite's LIKE ignores ASCII
        // case and treats any % or _ inside the argument as a wildcard. A null date makes the
        // pattern NULL, so nothing matches and false is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM txn_leave WHERE leave_start LIKE ?||'%'", 1);
        if (date == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, date);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}

/*
 * Stores and queries schedule-change and shift-swap requests in a Room-managed SQLite database,
 * and counts and lists them together with leave and day-off rows from other tables. The
 * constructor builds four insertion adapters, an OR ABORT and an OR REPLACE writer for each of the
 * two request tables. The single-item and list insert methods pick among them, always inside a
 * transaction on the shared database handle. Most reads follow one sequence: take a pooled query,
 * bind each placeholder in the order it appears in the SQL, run it through DBUtil.query, map the
 * cursor columns by name onto objects, then close the cursor and release the query in finally.
 * Date matching relies on SQLite's Date() and strftime(), so stored dates must be text those
 * functions can parse. observeRequests instead returns LiveData that re-runs its query whenever
 * one of its three tables changes.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.attendance.entry.ScheduleChangeRequest;
import app.attendance.entry.ShiftChangeRequest;
import app.timekeeping.model.ScheduleRequest;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * getItineraryList and getScheduleList call the superclass versions inside a transaction. Every
 * other override here answers directly with its own SQL against the shared database.
 */
public final class ScheduleRequestDaoImpl extends ItineraryScheduleDao {
  /**
   * The one handle used by every query, transaction and adapter in this class. The adapters are
   * built against it in the constructor, so writes and reads go to the same database.
   */
  public final RoomDatabase database;

  /**
   * Writes swap requests with INSERT OR ABORT: a row whose key already exists makes the insert
   * throw instead of overwriting. insertSchedule uses it.
   */
  public final EntityInsertionAdapter<ShiftChangeRequest> swapRequestInsertionAdapter;

  /**
   * OR ABORT writer for txn_schedule_request, used by insertItinerary for one change request at a
   * time.
   */
  public final EntityInsertionAdapter<ScheduleChangeRequest> scheduleRequestInsertionAdapter;

  /**
   * Same columns and binding as scheduleRequestInsertionAdapter, but INSERT OR REPLACE: a row
   * clashing on a unique key is deleted and the new values take its place. insertItineraries uses
   * it for lists.
   */
  public final EntityInsertionAdapter<ScheduleChangeRequest> scheduleRequestReplacementAdapter;

  /**
   * OR REPLACE counterpart of swapRequestInsertionAdapter, used by insertSchedules for lists.
   */
  public final EntityInsertionAdapter<ShiftChangeRequest> swapRequestReplacementAdapter;

  /**
   * No SQL runs here. Each adapter turns its createQuery text into a statement when insert is
   * called, and bind fills that statement once per entity.
   */
  public ScheduleRequestDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.swapRequestInsertionAdapter = new EntityInsertionAdapter<ShiftChangeRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a swap whose id is still 0 is written
        // without an explicit key value rather than with key 0. Any other id is written as given.
        // The eighteen placeholders follow the column list one for one.
        return "INSERT OR ABORT INTO `txn_swap_schedule_request` (`id`,`host_id`,`from_date`,`is_from_dayoff`,`from_start_time`,`from_work_hours`,`to_date`,`is_to_dayoff`,`to_start_time`,`to_work_hours`,`remarks`,`approval_remarks`,`approved_status`,`approved_by`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftChangeRequest value) {
        // Indexes are 1-based and must match the column order in createQuery. Moving one field
        // means renumbering every later bind, and a mismatch silently stores values in the wrong
        // columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        // Each nullable String binds SQL NULL through bindNull, because the framework's bindString
        // does not accept a Java null.
        if (value.getFromDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromDate());
        }
        // is_from_dayoff is an int flag bound as a long, so it is never NULL. Only the String
        // fields need the null branch.
        stmt.bindLong(4, value.getIsFromDayoff());
        if (value.getFromStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromStartTime());
        }
        if (value.getFromWorkHours() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromWorkHours());
        }
        if (value.getToDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToDate());
        }
        // is_to_dayoff takes the same direct int bind as is_from_dayoff.
        stmt.bindLong(8, value.getIsToDayoff());
        if (value.getToStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToStartTime());
        }
        if (value.getToWorkHours() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getToWorkHours());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemarks());
        }
        if (value.getApprovalRemarks() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApprovalRemarks());
        }
        // approved_status, status and new_entry are ints and are always bound directly. The
        // counting queries elsewhere filter on status values 2 and 3.
        stmt.bindLong(13, value.getApprovedStatus());
        if (value.getApprovedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getApprovedBy());
        }
        stmt.bindLong(15, value.getStatus());
        if (value.getCreatedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreatedDate());
        }
        if (value.getModifiedDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getModifiedDate());
        }
        // new_entry at index 18 is the flag that getAllSchedules filters on (new_entry = 1).
        stmt.bindLong(18, value.getNewEntry());
      }
    };
    this.scheduleRequestInsertionAdapter = new EntityInsertionAdapter<ScheduleChangeRequest>(__db) {
      @Override
      public String createQuery() {
        // Seventeen columns, one fewer than the swap table. posted_date sits at 14 between status
        // and created_date, which puts created_date and modified_date at 15 and 16.
        return "INSERT OR ABORT INTO `txn_schedule_request` (`id`,`host_id`,`start_date`,`end_date`,`start_time`,`work_hours`,`old_start_time`,`old_work_hours`,`remarks`,`approval_remarks`,`approved_status`,`approved_by`,`status`,`posted_date`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleChangeRequest value) {
        // Order here tracks createQuery: start_date 3, end_date 4, the new time pair at 5–6 and
        // the old pair at 7–8.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        if (value.getStartDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartDate());
        }
        // A NULL end_date is handled differently per query. countRequestsOn treats the change as
        // running from start_date with no end, countPendingRequestsFrom counts it whatever DATE
        // is, and getRequestsOn matches it only on its start day.
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartTime());
        }
        if (value.getWorkHours() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWorkHours());
        }
        if (value.getOldStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOldStartTime());
        }
        if (value.getOldWorkHours() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldWorkHours());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemarks());
        }
        if (value.getApprovalRemarks() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getApprovalRemarks());
        }
        stmt.bindLong(11, value.getApprovedStatus());
        if (value.getApprovedBy() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApprovedBy());
        }
        stmt.bindLong(13, value.getStatus());
        // posted_date exists only in this table, not in the swap table.
        if (value.getPostedDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPostedDate());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreatedDate());
        }
        if (value.getModifiedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getModifiedDate());
        }
        // new_entry at index 17 is the flag that getAllItineraries filters on.
        stmt.bindLong(17, value.getNewEntry());
      }
    };
    this.scheduleRequestReplacementAdapter = new EntityInsertionAdapter<ScheduleChangeRequest>(__db) {
      @Override
      public String createQuery() {
        // Only the conflict clause differs from the OR ABORT query. With REPLACE, the older
        // clashing row is removed first, so a list that repeats a key keeps the values of the last
        // element with that key.
        return "INSERT OR REPLACE INTO `txn_schedule_request` (`id`,`host_id`,`start_date`,`end_date`,`start_time`,`work_hours`,`old_start_time`,`old_work_hours`,`remarks`,`approval_remarks`,`approved_status`,`approved_by`,`status`,`posted_date`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleChangeRequest value) {
        // Binding matches scheduleRequestInsertionAdapter index for index, so a column change has
        // to be made in both adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        if (value.getStartDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartTime());
        }
        if (value.getWorkHours() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWorkHours());
        }
        if (value.getOldStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOldStartTime());
        }
        if (value.getOldWorkHours() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOldWorkHours());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemarks());
        }
        if (value.getApprovalRemarks() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getApprovalRemarks());
        }
        stmt.bindLong(11, value.getApprovedStatus());
        if (value.getApprovedBy() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApprovedBy());
        }
        stmt.bindLong(13, value.getStatus());
        if (value.getPostedDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPostedDate());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreatedDate());
        }
        if (value.getModifiedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getModifiedDate());
        }
        stmt.bindLong(17, value.getNewEntry());
      }
    };
    this.swapRequestReplacementAdapter = new EntityInsertionAdapter<ShiftChangeRequest>(__db) {
      @Override
      public String createQuery() {
        // REPLACE form of the swap insert, with the same 18 columns and the same nullif handling
        // of id 0.
        return "INSERT OR REPLACE INTO `txn_swap_schedule_request` (`id`,`host_id`,`from_date`,`is_from_dayoff`,`from_start_time`,`from_work_hours`,`to_date`,`is_to_dayoff`,`to_start_time`,`to_work_hours`,`remarks`,`approval_remarks`,`approved_status`,`approved_by`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShiftChangeRequest value) {
        // Identical to swapRequestInsertionAdapter's bind. Both must stay in step with the column
        // list above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHostId());
        if (value.getFromDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromDate());
        }
        stmt.bindLong(4, value.getIsFromDayoff());
        if (value.getFromStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromStartTime());
        }
        if (value.getFromWorkHours() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromWorkHours());
        }
        if (value.getToDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToDate());
        }
        stmt.bindLong(8, value.getIsToDayoff());
        if (value.getToStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToStartTime());
        }
        if (value.getToWorkHours() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getToWorkHours());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemarks());
        }
        if (value.getApprovalRemarks() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApprovalRemarks());
        }
        stmt.bindLong(13, value.getApprovedStatus());
        if (value.getApprovedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getApprovedBy());
        }
        stmt.bindLong(15, value.getStatus());
        if (value.getCreatedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreatedDate());
        }
        if (value.getModifiedDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getModifiedDate());
        }
        stmt.bindLong(18, value.getNewEntry());
      }
    };
  }

  /**
   * Counts leave rows with status 2 or 3 whose leave_start..leave_end range contains DATE, with
   * both ends included by BETWEEN. Example: a leave from day 3 to day 5 counts for DATE day 3, 4
   * or 5. A null or unparsable DATE makes Date(?) NULL, so nothing matches and the result is 0.
   */
  @Override
  public int countLeavesOn(final String DATE) {
    final String _sql = "SELECT COUNT(*) AS CTR FROM txn_leave WHERE status IN (2,3) AND Date(?) BETWEEN Date(leave_start) AND Date(leave_end) ";
    // acquire takes a query object from Room's shared pool sized for one argument. The release in
    // finally hands it back, so it must run exactly once on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // throws rather than running the query in that case.
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal. The cursor stays tied to the database until it is closed in finally.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the else branch only guards an empty cursor by
      // returning 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds four counts on DATE, each limited to status 2 or 3: leaves covering it, swaps whose
   * from_date or to_date falls on it, schedule changes covering it, and day-off requests effective
   * on or before it. Example: one covering leave plus one swap whose from_date and to_date both
   * equal DATE gives 1 + 1 = 2, because a swap row is counted once.
   */
  @Override
  public int countRequestsOn(final String DATE) {
    final String _sql = "SELECT SUM(CTR) FROM (SELECT COUNT(*) AS CTR FROM txn_leave WHERE status IN (2,3) AND Date(?) BETWEEN Date(leave_start) AND Date(leave_end) "
            + " UNION ALL "
            + " SELECT COUNT(*) AS CTR FROM txn_swap_schedule_request WHERE status IN (2,3) AND (DATE(from_date) = DATE(?) OR DATE(to_date) = DATE(?)) "
            + " UNION ALL "
            + " SELECT COUNT(*) AS CTR FROM txn_schedule_request WHERE status IN (2,3) AND CASE WHEN end_date IS NOT NULL THEN (Date(?) BETWEEN Date(start_date) AND Date(end_date))ELSE Date(?) >= Date(start_date) END UNION ALL SELECT COUNT(*) AS CTR FROM txn_dayoff_request WHERE status IN (2,3) AND DATE(?) >= DATE(effectivity_date)    ) ";
    // Six arguments, in SQL order: leave 1, swap 2 and 3, schedule change 4 and 5, day-off 6.
    // Adding a placeholder in the middle means renumbering every bind after it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // All six placeholders take the same value. A null DATE makes every comparison NULL, so each
    // sub-count is 0 and SUM gives 0.
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 2;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 3;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 4;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 5;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 6;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // SUM over four COUNT rows is never NULL, so getInt reads the total directly.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts status 2 or 3 schedule changes that either contain both START and END within
   * start_date..end_date, or lie wholly within START..END. Example: a change on days 5–10 counts
   * for a query of 6–8 (first branch) or 1–20 (second branch), but not for 8–12, because a partial
   * overlap meets neither branch.
   */
  @Override
  public int countSchedulesBetween(final String START, final String END) {
    // A row with NULL end_date makes every Date(end_date) test NULL, so open-ended rows never
    // count here, unlike in countRequestsOn.
    final String _sql = "SELECT COUNT(*) AS CTR FROM txn_schedule_request WHERE status IN (2,3) AND (((Date(?) BETWEEN Date(start_date) AND Date(end_date)) AND (Date(?) BETWEEN Date(start_date) AND Date(end_date))) OR ((Date(start_date) BETWEEN Date(?) AND Date(?)) AND (Date(end_date) BETWEEN Date(?) AND Date(?))))";
    // Placeholders alternate: 1, 3 and 5 take START, and 2, 4 and 6 take END, matching the pairs
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (START == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, START);
    }
    _argIndex = 2;
    if (END == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, END);
    }
    _argIndex = 3;
    if (START == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, START);
    }
    _argIndex = 4;
    if (END == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, END);
    }
    _argIndex = 5;
    if (START == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, START);
    }
    _argIndex = 6;
    if (END == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, END);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums four status 2 or 3 counts. These are leaves covering DATE, swaps with from_date or
   * to_date on or after DATE, and schedule changes that cover DATE or start on or after it. The
   * fourth is every day-off request whatever its date. Schedule changes with a NULL end_date are
   * also counted regardless of DATE.
   */
  @Override
  public int countPendingRequestsFrom(final String DATE) {
    final String _sql = "SELECT SUM(CTR) FROM (SELECT COUNT(*) AS CTR FROM txn_leave WHERE status IN (2,3) AND Date(?) BETWEEN Date(leave_start) AND Date(leave_end) "
            + " UNION ALL "
            + " SELECT COUNT(*) AS CTR FROM txn_swap_schedule_request WHERE status IN (2,3) AND (DATE(from_date) >= DATE(?) OR DATE(to_date) >= DATE(?)) "
            + " UNION ALL "
            + " SELECT COUNT(*) AS CTR FROM txn_schedule_request WHERE CASE WHEN end_date IS NOT NULL THEN status IN (2,3) AND ((Date(?) BETWEEN Date(start_date) AND Date(end_date)) OR (Date(?) <= Date(start_date)))ELSE status IN (2,3) END UNION ALL SELECT COUNT(*) AS CTR FROM txn_dayoff_request WHERE status IN (2,3)  ) ";
    // Five arguments: leave 1, swap 2–3, schedule change 4–5. The day-off sub-query takes none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // There is no bindNull branch here, unlike the other date queries, so callers are expected to
    // pass a non-null DATE.
    _statement.bindString(_argIndex, DATE);
    _argIndex = 2;
    _statement.bindString(_argIndex, DATE);
    _argIndex = 3;
    _statement.bindString(_argIndex, DATE);
    _argIndex = 4;
    _statement.bindString(_argIndex, DATE);
    _argIndex = 5;
    _statement.bindString(_argIndex, DATE);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The four sub-counts are non-null integers, so SUM returns their total and getInt reads
        // it.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits, as LiveData, swap (type 0), schedule-change (1) and day-off (2) requests with status
   * above 1. Their date must fall in the current year and in the current or next month, and the
   * list is ordered by that date, latest first. Room re-runs the query whenever any of the three
   * listed tables changes.
   */
  @Override
  public LiveData<List<ScheduleRequest>> observeRequests() {
    // SQLite's 'now' is UTC, so near midnight the current month here can differ from the device's
    // local month. Each branch renames its date column to title so the union has one shape. ORDER
    // BY title sorts those strings as text, which matches date order only for a fixed format such
    // as YYYY-MM-DD.
    final String _sql = "SELECT id, 0 as is_change_schedule, from_date AS title, created_date, status \n            FROM txn_swap_schedule_request \n            WHERE status > 1 AND strftime('%Y',from_date) = strftime('%Y',date('now')) AND (strftime('%m',from_date) = strftime('%m',date('now')) OR strftime('%m',from_date) = strftime('%m',date('now', '+1 month')))\n            UNION ALL\n            SELECT id, 1 as is_change_schedule, start_date AS title, created_date, status \n            FROM txn_schedule_request \n            WHERE status > 1 AND strftime('%Y',start_date) = strftime('%Y',date('now')) AND (strftime('%m',start_date) = strftime('%m',date('now')) OR strftime('%m',start_date) = strftime('%m',date('now', '+1 month')))\n            UNION ALL \n            SELECT id, 2 as is_change_schedule, effectivity_date AS title, created_date, status \n            FROM txn_dayoff_request \n            WHERE status > 1 AND strftime('%Y',effectivity_date) = strftime('%Y',date('now')) AND (strftime('%m',effectivity_date) = strftime('%m',date('now')) OR strftime('%m',effectivity_date) = strftime('%m',date('now', '+1 month')))\n            ORDER BY title DESC";
    // The statement takes no arguments and lives as long as the LiveData, because the Callable
    // re-runs it on every refresh. It is released in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table names tell the invalidation tracker what to watch, and false means the query does
    // not run inside a transaction. A table added to the SQL must also be added here, or changes
    // to it will not refresh observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"txn_swap_schedule_request","txn_schedule_request","txn_dayoff_request"}, false, new Callable<List<ScheduleRequest>>() {
      @Override
      public List<ScheduleRequest> call() throws Exception {
        // Room runs this on a background executor while observers are active, once at the start
        // and again after each change to a watched table. Only the cursor is closed after each
        // run.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by alias, so every union branch must produce these five names. A
          // missing one makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsChangeSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_change_schedule");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sizing the list to the row count avoids regrowth while rows are copied.
          final List<ScheduleRequest> _result = new ArrayList<ScheduleRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScheduleRequest _item;
            _item = new ScheduleRequest();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpIsChangeSchedule;
            // 0 for a swap, 1 for a schedule change, 2 for a day-off request, taken from the
            // literal in each union branch.
            _tmpIsChangeSchedule = _cursor.getInt(_cursorIndexOfIsChangeSchedule);
            _item.setIsChangeSchedule(_tmpIsChangeSchedule);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            _item.setCreatedDate(_tmpCreatedDate);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Called when the garbage collector finalizes the Callable, which returns the statement to
      // the pool. Nothing else in this method releases it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists swap, schedule-change and day-off requests touching DATE, with no status filter, ordered
   * by created_date, latest first. Swaps match when either date equals DATE. Schedule changes
   * match when DATE is within start_date..end_date, or equals start_date when there is no
   * end_date. Day-offs match when their effectivity date equals DATE.
   */
  @Override
  public List<ScheduleRequest> getRequestsOn(final String DATE) {
    // The swap and schedule branches compare the raw argument against date(...) results, but the
    // day-off branch wraps it in date(?). So a DATE carrying a time part matches day-offs only;
    // the other branches need the plain YYYY-MM-DD form date() returns. ORDER BY applies to the
    // whole union, not just its last branch.
    final String _sql = "SELECT id, 0 as is_change_schedule, from_date AS title, created_date AS created_date, status \n"
            + "FROM txn_swap_schedule_request \n"
            + "WHERE date(from_date) = ? OR date(to_date) =  ? \n"
            + "UNION ALL\n"
            + "SELECT id, 1 as is_change_schedule, start_date AS title, created_date AS created_date, status \n"
            + "FROM txn_schedule_request \n"
            + "WHERE CASE WHEN end_date IS NOT NULL THEN ? between DATE(start_date) AND DATE(end_date) ELSE ? = DATE(start_date) END UNION ALL SELECT id, 2 as is_change_schedule, effectivity_date AS title, created_date, status \n"
            + "FROM txn_dayoff_request \n"
            + "WHERE date(effectivity_date) = date(?)ORDER BY created_date DESC ";
    // Five arguments: swap 1–2, schedule change 3–4, day-off 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null DATE makes every comparison NULL, so the list comes back empty.
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 2;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 3;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 4;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    _argIndex = 5;
    if (DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DATE);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // A union takes its column names from its first SELECT, so the aliases there (id,
      // is_change_schedule, title, created_date, status) are what these lookups find.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsChangeSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_change_schedule");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Same row mapping as observeRequests. The two copies must change together if
      // ScheduleRequest gains a field.
      final List<ScheduleRequest> _result = new ArrayList<ScheduleRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduleRequest _item;
        _item = new ScheduleRequest();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIsChangeSchedule;
        _tmpIsChangeSchedule = _cursor.getInt(_cursorIndexOfIsChangeSchedule);
        _item.setIsChangeSchedule(_tmpIsChangeSchedule);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the schedule-change row with this id, or null when none exists. SELECT * means every
   * column looked up below must exist in the table, or getColumnIndexOrThrow throws.
   */
  @Override
  public ScheduleChangeRequest findItineraryById(final long ID) {
    final String _sql = "SELECT * FROM txn_schedule_request WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ID);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "work_hours");
      final int _cursorIndexOfOldStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "old_start_time");
      final int _cursorIndexOfOldWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "old_work_hours");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfApprovalRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_remarks");
      final int _cursorIndexOfApprovedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_status");
      final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_by");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPostedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
      final ScheduleChangeRequest _result;
      // Only the first row is read. When moveToFirst finds no row, the method returns null rather
      // than throwing.
      if(_cursor.moveToFirst()) {
        _result = new ScheduleChangeRequest();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpHostId;
        _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
        _result.setHostId(_tmpHostId);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _result.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        // getString returns null for a NULL end_date, and that null is passed to the setter
        // unchanged.
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _result.setEndDate(_tmpEndDate);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpWorkHours;
        _tmpWorkHours = _cursor.getString(_cursorIndexOfWorkHours);
        _result.setWorkHours(_tmpWorkHours);
        final String _tmpOldStartTime;
        _tmpOldStartTime = _cursor.getString(_cursorIndexOfOldStartTime);
        _result.setOldStartTime(_tmpOldStartTime);
        final String _tmpOldWorkHours;
        _tmpOldWorkHours = _cursor.getString(_cursorIndexOfOldWorkHours);
        _result.setOldWorkHours(_tmpOldWorkHours);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _result.setRemarks(_tmpRemarks);
        final String _tmpApprovalRemarks;
        _tmpApprovalRemarks = _cursor.getString(_cursorIndexOfApprovalRemarks);
        _result.setApprovalRemarks(_tmpApprovalRemarks);
        final int _tmpApprovedStatus;
        // On Android's SQLite cursor, getInt reads a NULL column as 0, so a NULL approved_status
        // cannot be told apart from 0.
        _tmpApprovedStatus = _cursor.getInt(_cursorIndexOfApprovedStatus);
        _result.setApprovedStatus(_tmpApprovedStatus);
        final String _tmpApprovedBy;
        _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
        _result.setApprovedBy(_tmpApprovedBy);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpPostedDate;
        _tmpPostedDate = _cursor.getString(_cursorIndexOfPostedDate);
        _result.setPostedDate(_tmpPostedDate);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
        _result.setModifiedDate(_tmpModifiedDate);
        final int _tmpNewEntry;
        _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
        _result.setNewEntry(_tmpNewEntry);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only schedule-change rows with new_entry = 1, mapped field by field as in
   * findItineraryById. No flagged rows gives an empty list, never null.
   */
  @Override
  public List<ScheduleChangeRequest> getAllItineraries() {
    final String _sql = "SELECT * FROM txn_schedule_request WHERE new_entry = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "work_hours");
      final int _cursorIndexOfOldStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "old_start_time");
      final int _cursorIndexOfOldWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "old_work_hours");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfApprovalRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_remarks");
      final int _cursorIndexOfApprovedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_status");
      final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_by");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPostedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
      // Presized to the row count, which is 0 for an empty result.
      final List<ScheduleChangeRequest> _result = new ArrayList<ScheduleChangeRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduleChangeRequest _item;
        _item = new ScheduleChangeRequest();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpHostId;
        _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
        _item.setHostId(_tmpHostId);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEndDate(_tmpEndDate);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpWorkHours;
        _tmpWorkHours = _cursor.getString(_cursorIndexOfWorkHours);
        _item.setWorkHours(_tmpWorkHours);
        final String _tmpOldStartTime;
        _tmpOldStartTime = _cursor.getString(_cursorIndexOfOldStartTime);
        _item.setOldStartTime(_tmpOldStartTime);
        final String _tmpOldWorkHours;
        _tmpOldWorkHours = _cursor.getString(_cursorIndexOfOldWorkHours);
        _item.setOldWorkHours(_tmpOldWorkHours);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        final String _tmpApprovalRemarks;
        _tmpApprovalRemarks = _cursor.getString(_cursorIndexOfApprovalRemarks);
        _item.setApprovalRemarks(_tmpApprovalRemarks);
        final int _tmpApprovedStatus;
        _tmpApprovedStatus = _cursor.getInt(_cursorIndexOfApprovedStatus);
        _item.setApprovedStatus(_tmpApprovedStatus);
        final String _tmpApprovedBy;
        _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
        _item.setApprovedBy(_tmpApprovedBy);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpPostedDate;
        _tmpPostedDate = _cursor.getString(_cursorIndexOfPostedDate);
        _item.setPostedDate(_tmpPostedDate);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
        _item.setModifiedDate(_tmpModifiedDate);
        final int _tmpNewEntry;
        _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
        _item.setNewEntry(_tmpNewEntry);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only swap rows with new_entry = 1, mapped the same way as findScheduleById. No flagged
   * rows gives an empty list.
   */
  @Override
  public List<ShiftChangeRequest> getAllSchedules() {
    final String _sql = "SELECT * FROM txn_swap_schedule_request WHERE new_entry = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "from_date");
      final int _cursorIndexOfIsFromDayoff = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_dayoff");
      final int _cursorIndexOfFromStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "from_start_time");
      final int _cursorIndexOfFromWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "from_work_hours");
      final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "to_date");
      final int _cursorIndexOfIsToDayoff = CursorUtil.getColumnIndexOrThrow(_cursor, "is_to_dayoff");
      final int _cursorIndexOfToStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "to_start_time");
      final int _cursorIndexOfToWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "to_work_hours");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfApprovalRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_remarks");
      final int _cursorIndexOfApprovedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_status");
      final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_by");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
      final List<ShiftChangeRequest> _result = new ArrayList<ShiftChangeRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShiftChangeRequest _item;
        _item = new ShiftChangeRequest();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpHostId;
        _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
        _item.setHostId(_tmpHostId);
        final String _tmpFromDate;
        _tmpFromDate = _cursor.getString(_cursorIndexOfFromDate);
        _item.setFromDate(_tmpFromDate);
        final int _tmpIsFromDayoff;
        // The day-off flags are read as ints, matching the long binds used on insert.
        _tmpIsFromDayoff = _cursor.getInt(_cursorIndexOfIsFromDayoff);
        _item.setIsFromDayoff(_tmpIsFromDayoff);
        final String _tmpFromStartTime;
        _tmpFromStartTime = _cursor.getString(_cursorIndexOfFromStartTime);
        _item.setFromStartTime(_tmpFromStartTime);
        final String _tmpFromWorkHours;
        _tmpFromWorkHours = _cursor.getString(_cursorIndexOfFromWorkHours);
        _item.setFromWorkHours(_tmpFromWorkHours);
        final String _tmpToDate;
        _tmpToDate = _cursor.getString(_cursorIndexOfToDate);
        _item.setToDate(_tmpToDate);
        final int _tmpIsToDayoff;
        _tmpIsToDayoff = _cursor.getInt(_cursorIndexOfIsToDayoff);
        _item.setIsToDayoff(_tmpIsToDayoff);
        final String _tmpToStartTime;
        _tmpToStartTime = _cursor.getString(_cursorIndexOfToStartTime);
        _item.setToStartTime(_tmpToStartTime);
        final String _tmpToWorkHours;
        _tmpToWorkHours = _cursor.getString(_cursorIndexOfToWorkHours);
        _item.setToWorkHours(_tmpToWorkHours);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        final String _tmpApprovalRemarks;
        _tmpApprovalRemarks = _cursor.getString(_cursorIndexOfApprovalRemarks);
        _item.setApprovalRemarks(_tmpApprovalRemarks);
        final int _tmpApprovedStatus;
        _tmpApprovedStatus = _cursor.getInt(_cursorIndexOfApprovedStatus);
        _item.setApprovedStatus(_tmpApprovedStatus);
        final String _tmpApprovedBy;
        _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
        _item.setApprovedBy(_tmpApprovedBy);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
        _item.setModifiedDate(_tmpModifiedDate);
        final int _tmpNewEntry;
        _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
        _item.setNewEntry(_tmpNewEntry);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the inherited getItineraryList between beginTransaction() and setTransactionSuccessful(), capturing the
   * result before setTransactionSuccessful(). endTransaction()
   * runs in finally, so if the inherited method throws, setTransactionSuccessful() is skipped while endTransaction() still runs.
   */
  @Override
  public List<ScheduleChangeRequest> getItineraryList() {
    // beginTransaction sits outside try, so endTransaction in finally runs only when a transaction
    // was actually opened.
    this.database.beginTransaction();
    try {
      final List<ScheduleChangeRequest> _result = super.getItineraryList();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Same pattern as getItineraryList: the superclass builds the swap list inside one transaction,
   * which is marked successful only when that call returns normally.
   */
  @Override
  public List<ShiftChangeRequest> getScheduleList() {
    this.database.beginTransaction();
    try {
      final List<ShiftChangeRequest> _result = super.getScheduleList();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the swap row with this id, or null when no row matches. The primitive id is bound
   * directly, with no null case.
   */
  @Override
  public ShiftChangeRequest findScheduleById(final long ID) {
    final String _sql = "SELECT * FROM txn_swap_schedule_request WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ID);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "from_date");
      final int _cursorIndexOfIsFromDayoff = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_dayoff");
      final int _cursorIndexOfFromStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "from_start_time");
      final int _cursorIndexOfFromWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "from_work_hours");
      final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "to_date");
      final int _cursorIndexOfIsToDayoff = CursorUtil.getColumnIndexOrThrow(_cursor, "is_to_dayoff");
      final int _cursorIndexOfToStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "to_start_time");
      final int _cursorIndexOfToWorkHours = CursorUtil.getColumnIndexOrThrow(_cursor, "to_work_hours");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfApprovalRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_remarks");
      final int _cursorIndexOfApprovedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_status");
      final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_by");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
      final ShiftChangeRequest _result;
      // Only the first row is read; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        _result = new ShiftChangeRequest();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpHostId;
        _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
        _result.setHostId(_tmpHostId);
        final String _tmpFromDate;
        _tmpFromDate = _cursor.getString(_cursorIndexOfFromDate);
        _result.setFromDate(_tmpFromDate);
        final int _tmpIsFromDayoff;
        _tmpIsFromDayoff = _cursor.getInt(_cursorIndexOfIsFromDayoff);
        _result.setIsFromDayoff(_tmpIsFromDayoff);
        final String _tmpFromStartTime;
        _tmpFromStartTime = _cursor.getString(_cursorIndexOfFromStartTime);
        _result.setFromStartTime(_tmpFromStartTime);
        final String _tmpFromWorkHours;
        _tmpFromWorkHours = _cursor.getString(_cursorIndexOfFromWorkHours);
        _result.setFromWorkHours(_tmpFromWorkHours);
        final String _tmpToDate;
        _tmpToDate = _cursor.getString(_cursorIndexOfToDate);
        _result.setToDate(_tmpToDate);
        final int _tmpIsToDayoff;
        _tmpIsToDayoff = _cursor.getInt(_cursorIndexOfIsToDayoff);
        _result.setIsToDayoff(_tmpIsToDayoff);
        final String _tmpToStartTime;
        _tmpToStartTime = _cursor.getString(_cursorIndexOfToStartTime);
        _result.setToStartTime(_tmpToStartTime);
        final String _tmpToWorkHours;
        _tmpToWorkHours = _cursor.getString(_cursorIndexOfToWorkHours);
        _result.setToWorkHours(_tmpToWorkHours);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _result.setRemarks(_tmpRemarks);
        final String _tmpApprovalRemarks;
        _tmpApprovalRemarks = _cursor.getString(_cursorIndexOfApprovalRemarks);
        _result.setApprovalRemarks(_tmpApprovalRemarks);
        final int _tmpApprovedStatus;
        _tmpApprovedStatus = _cursor.getInt(_cursorIndexOfApprovedStatus);
        _result.setApprovedStatus(_tmpApprovedStatus);
        final String _tmpApprovedBy;
        _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
        _result.setApprovedBy(_tmpApprovedBy);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
        _result.setModifiedDate(_tmpModifiedDate);
        final int _tmpNewEntry;
        _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
        _result.setNewEntry(_tmpNewEntry);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Converts a time-of-day string into seconds since midnight.
  @Override
  public int workHoursToSeconds(final String WORK_HOURS) {
    // Gluing the time onto the epoch's first day lets strftime('%s') do the arithmetic. Example:
    // '08:30' becomes '1970-01-01 08:30', giving 8 × 3600 + 30 × 60 = 30600. A single-digit hour
    // such as '8:30' is not a valid SQLite time, so the result is NULL.
    final String _sql = "SELECT strftime('%s', '1970-01-01 '|| ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Concatenating NULL yields NULL, so a null input makes strftime return NULL and the method
    // returns 0.
    if (WORK_HOURS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, WORK_HOURS);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // strftime returns text, which getInt converts to a number; a NULL result reads as 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single insert through the OR ABORT adapter. If a change with this id already exists, the
   * insert fails, setTransactionSuccessful() is skipped, and endTransaction() still runs from finally.
   */
  @Override
  public void insertItinerary(final ScheduleChangeRequest change) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // insert prepares the OR ABORT statement from createQuery, binds this change and executes
      // it. No row id is returned.
      this.scheduleRequestInsertionAdapter.insert(change);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Single swap insert through the OR ABORT adapter. A clash on an existing key throws,
   * setTransactionSuccessful is skipped, and nothing is committed. An id of 0 reaches the table as
   * NULL through nullif.
   */
  @Override
  public void insertSchedule(final ShiftChangeRequest swap) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.swapRequestInsertionAdapter.insert(swap);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction through the OR REPLACE adapter, so rows clashing on a
   * unique key replace the stored ones. If any row fails, setTransactionSuccessful is never
   * reached and the earlier rows are rolled back as well. An empty list commits no changes.
   */
  @Override
  public void insertItineraries(final List<ScheduleChangeRequest> changes) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The adapter rebinds one prepared statement for each element in list order, so a later
      // duplicate key overwrites an earlier one.
      this.scheduleRequestReplacementAdapter.insert(changes);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Swap-list counterpart of insertItineraries, with the same all-or-nothing transaction and the
   * same OR REPLACE conflict handling.
   */
  @Override
  public void insertSchedules(final List<ShiftChangeRequest> swaps) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Elements are written in list order. A repeated key keeps the last element's values.
      this.swapRequestReplacementAdapter.insert(swaps);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}

/*
 * Runs the dashboard's read-only SQLite queries through Room over attendance-in and attendance-out
 * records, itineraries, form transactions and schedule change requests. Each method acquires a
 * RoomSQLiteQuery, binds any date arguments, runs it with DBUtil.query, and maps cursor columns by
 * name into a count or into model objects. Methods that return LiveData hand a Callable to the
 * invalidation tracker, which re-runs it whenever one of the named tables changes; they keep their
 * statement until that Callable is finalized. The methods that return an int or a plain list run
 * once on the calling thread, then close the cursor and release the statement in a finally block.
 */
package app.attendance.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.timekeeping.model.AttendanceEntry;
import app.timekeeping.model.ChangeRequestItem;
import app.timekeeping.model.DashboardAlert;
import app.timekeeping.model.DashboardSummary;

/**
 * The only shared state is the database handle, so the methods do not depend on being called in
 * any order.
 */
public final class DashboardDaoImpl implements StatisticsDao {
  /**
   * Database that every statement in this class runs against; its invalidation tracker also drives
   * the LiveData results.
   */
  public final RoomDatabase __db;

  public DashboardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Live count of all attendance-in rows. COUNT(*) yields one row even on an empty table, so
   * observers get 0 rather than null there; the null branches cover only a cursor with no row or a
   * null cell.
   */
  @Override
  public LiveData<Integer> observeCount() {
    final String _sql = "SELECT COUNT(*) FROM txn_attendance_in";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only txn_attendance_in is watched, so the count is recomputed after changes to that table.
    // The false flag runs the Callable outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"txn_attendance_in"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The same acquired statement is reused on every re-run, so it cannot be released after
        // each query as the blocking methods do.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to Room's pool once the Callable is finalized; no other code
      // releases it for this LiveData.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts stores with at least one attendance-in today, by local time. The inner query keeps one
   * row per (day, store) group, and because the day is fixed, the outer COUNT equals the number of
   * stores. Example: today's rows for stores 5, 5 and 7 form groups {5} and {7}, so the result is
   * 2; a row from yesterday is excluded.
   */
  @Override
  public int getCompletedCount() {
    final String _sql = "\n"
            + "        SELECT COUNT(id) FROM (\n"
            + "            SELECT id FROM txn_attendance_in\n"
            + "            WHERE DATE(created_date) = DATE('now', 'localtime')\n"
            + "            GROUP BY DATE(created_date), store_id\n"
            + "        )\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking call is not made inside a suspending transaction; it must
    // run before the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always returns a row, so the 0 fallback covers only an empty cursor.
      if (_cursor.moveToFirst()) {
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
   * Counts today's itinerary rows, by the local date of start_date, whose status is anything other
   * than 0. Each row counts, so two rows for one store add 2, unlike getCompletedCount.
   */
  @Override
  public int getPendingCount() {
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM txn_itinerary\n"
            + "        WHERE DATE(start_date) = DATE('now', 'localtime')\n"
            + "        AND status != 0\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Lists attendance-in records that are flagged new, or whose check-out is flagged new, along
   * with the check-out time and store name. Both joins are LEFT joins: an in record with no
   * check-out still appears with a null out_timestamp, one with no matching store gets a null
   * store_name, and an in record with two matching out rows appears twice.
   */
  @Override
  public LiveData<List<AttendanceEntry>> observeTasks() {
    final String _sql = "\n"
            + "        SELECT att_in.id AS in_id, \n"
            + "           att_in.created_date AS in_timestamp, \n"
            + "           att_out.created_date AS out_timestamp,\n"
            + "           att_in.is_overtime AS is_overtime,\n"
            + "           att_in.store_id AS store_id, \n"
            + "           store.name AS store_name \n"
            + "        FROM txn_attendance_in att_in \n"
            + "        LEFT JOIN txn_attendance_out att_out \n"
            + "           ON att_in.id = att_out.attendance_in_id \n"
            + "        LEFT JOIN app_store store \n"
            + "           ON att_in.store_id = store.id \n"
            + "        WHERE att_in.new_entry = 1 \n"
            + "        OR att_out.new_entry = 1\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // All three joined tables are watched, so a change to a store's row also refreshes the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"txn_attendance_in","txn_attendance_out","app_store"}, false, new Callable<List<AttendanceEntry>>() {
      @Override
      public List<AttendanceEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by their SQL aliases. If an alias in the query changes,
          // getColumnIndexOrThrow throws rather than reading the wrong column.
          final int _cursorIndexOfInId = CursorUtil.getColumnIndexOrThrow(_cursor, "in_id");
          final int _cursorIndexOfInTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "in_timestamp");
          final int _cursorIndexOfOutTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "out_timestamp");
          final int _cursorIndexOfIsOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "is_overtime");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_name");
          // getCount sizes the list to the row count up front. The loop then starts from before
          // the first row and reads one row per moveToNext.
          final List<AttendanceEntry> _result = new ArrayList<AttendanceEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AttendanceEntry _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfInId);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfInTimestamp);
            final String _tmpOutTimestamp;
            _tmpOutTimestamp = _cursor.getString(_cursorIndexOfOutTimestamp);
            final boolean _tmpIsOvertime;
            final int _tmp;
            // is_overtime is stored as an integer, and any non-zero value maps to true.
            _tmp = _cursor.getInt(_cursorIndexOfIsOvertime);
            _tmpIsOvertime = _tmp != 0;
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            _item = new AttendanceEntry(_tmpId,_tmpTimestamp,_tmpOutTimestamp,_tmpIsOvertime,_tmpStoreId,_tmpStoreName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists form transactions flagged new, with the name of their form. The join is an inner join,
   * so a transaction whose form_id has no app_form row is left out; both tables are watched for
   * changes.
   */
  @Override
  public LiveData<List<DashboardSummary>> observeNotes() {
    final String _sql = "\n"
            + "    SELECT txn_form.id AS id,\n"
            + "        txn_form.form_id AS form_id,\n"
            + "        txn_form.transaction_code AS transaction_code,\n"
            + "        form.name AS form_name,\n"
            + "        txn_form.modified_date AS timestamp,\n"
            + "        txn_form.is_finalized AS is_finalized,\n"
            + "        txn_form.for_sending AS for_sending,\n"
            + "        txn_form.status AS status\n"
            + "    FROM txn_form_transaction txn_form\n"
            + "    JOIN app_form form ON txn_form.form_id = form.id\n"
            + "    WHERE new_entry = 1\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"txn_form_transaction","app_form"}, false, new Callable<List<DashboardSummary>>() {
      @Override
      public List<DashboardSummary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
          final int _cursorIndexOfTransactionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_code");
          final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finalized");
          final int _cursorIndexOfForSending = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sending");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<DashboardSummary> _result = new ArrayList<DashboardSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DashboardSummary _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFormId;
            _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
            final String _tmpTransactionCode;
            _tmpTransactionCode = _cursor.getString(_cursorIndexOfTransactionCode);
            final String _tmpFormName;
            _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            final boolean _tmpIsFinalized;
            final int _tmp;
            // is_finalized and for_sending are integer flags, and non-zero becomes true.
            _tmp = _cursor.getInt(_cursorIndexOfIsFinalized);
            _tmpIsFinalized = _tmp != 0;
            final boolean _tmpForSending;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfForSending);
            _tmpForSending = _tmp_1 != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new DashboardSummary(_tmpId,_tmpFormId,_tmpTransactionCode,_tmpFormName,_tmpTimestamp,_tmpIsFinalized,_tmpForSending,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists new itinerary rows with their store's name. it.* brings in every itinerary column, and
   * each one read below must exist under that name. The inner join drops itineraries whose store
   * row is missing.
   */
  @Override
  public LiveData<List<DashboardAlert>> observeAlerts() {
    final String _sql = "\n"
            + "        SELECT it.*, s.name as store_name FROM txn_itinerary it\n"
            + "        JOIN app_store s \n"
            + "        ON it.store_id = s.id\n"
            + "        WHERE it.new_entry = 1 \n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"txn_itinerary","app_store"}, false, new Callable<List<DashboardAlert>>() {
      @Override
      public List<DashboardAlert> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
          final int _cursorIndexOfAgenda = CursorUtil.getColumnIndexOrThrow(_cursor, "agenda");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfCancelRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_remarks");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
          final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "store_name");
          final List<DashboardAlert> _result = new ArrayList<DashboardAlert>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DashboardAlert _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpHostId;
            _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpAgenda;
            _tmpAgenda = _cursor.getString(_cursorIndexOfAgenda);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final String _tmpCancelRemarks;
            _tmpCancelRemarks = _cursor.getString(_cursorIndexOfCancelRemarks);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            final String _tmpModifiedDate;
            _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
            final int _tmpNewEntry;
            _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            // The store name is passed fourth, right after the store id, even though it is the
            // last column read, so the arguments follow the constructor's order rather than the
            // SELECT's.
            _item = new DashboardAlert(_tmpId,_tmpHostId,_tmpStoreId,_tmpStoreName,_tmpAgenda,_tmpStartDate,_tmpRemarks,_tmpCancelRemarks,_tmpStatus,_tmpCreatedDate,_tmpModifiedDate,_tmpNewEntry);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Merges rows with status 2 from the swap, schedule and day-off request tables into one list.
   * Each row is tagged 0, 1 or 2 in is_change_schedule and uses its own table's date column as
   * title. A row passes when its date falls in the current month or the next one, compared as
   * year-month text, so a row two months ahead is left out. ORDER BY applies to the whole union
   * and sorts by the title text, descending.
   */
  @Override
  public LiveData<List<ChangeRequestItem>> observeRecords() {
    // date('now','start of month','+1 month') moves to the first of the month before adding one
    // month, so the next month is found correctly even when today is the 31st.
    final String _sql = "\n"
            + "        SELECT id, 0 as is_change_schedule, from_date AS title, created_date, status \n"
            + "            FROM txn_swap_schedule_request \n"
            + "            WHERE status = 2 AND (strftime('%Y-%m',from_date) = strftime('%Y-%m',date('now')) OR strftime('%Y-%m',from_date) = strftime('%Y-%m',date('now', 'start of month', '+1 month')))\n"
            + "            UNION ALL\n"
            + "            SELECT id, 1 as is_change_schedule, start_date AS title, created_date, status \n"
            + "            FROM txn_schedule_request \n"
            + "            WHERE status = 2 AND (strftime('%Y-%m',start_date) = strftime('%Y-%m',date('now')) OR strftime('%Y-%m',start_date) = strftime('%Y-%m',date('now', 'start of month', '+1 month')))\n"
            + "            UNION ALL \n"
            + "            SELECT id, 2 as is_change_schedule, effectivity_date AS title, created_date, status \n"
            + "            FROM txn_dayoff_request \n"
            + "            WHERE status = 2 AND (strftime('%Y-%m',effectivity_date) = strftime('%Y-%m',date('now')) OR strftime('%Y-%m',effectivity_date) = strftime('%Y-%m',date('now', 'start of month', '+1 month')))\n"
            + "            ORDER BY title DESC\n"
            + "            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"txn_swap_schedule_request","txn_schedule_request","txn_dayoff_request"}, false, new Callable<List<ChangeRequestItem>>() {
      @Override
      public List<ChangeRequestItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsChangeSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "is_change_schedule");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<ChangeRequestItem> _result = new ArrayList<ChangeRequestItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChangeRequestItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpIsChangeSchedule;
            _tmpIsChangeSchedule = _cursor.getInt(_cursorIndexOfIsChangeSchedule);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDate;
            // The query has no column for this field, so every item gets a null date; title
            // carries the request's date instead.
            _tmpDate = null;
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new ChangeRequestItem(_tmpId,_tmpIsChangeSchedule,_tmpTitle,_tmpDate,_tmpCreatedDate,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query as observeNotes once and returns the current list instead of a LiveData.
   * Keeping the two SQL texts identical keeps this snapshot matching what observers see.
   */
  @Override
  public List<DashboardSummary> getSnapshot() {
    final String _sql = "\n"
            + "    SELECT txn_form.id AS id,\n"
            + "        txn_form.form_id AS form_id,\n"
            + "        txn_form.transaction_code AS transaction_code,\n"
            + "        form.name AS form_name,\n"
            + "        txn_form.modified_date AS timestamp,\n"
            + "        txn_form.is_finalized AS is_finalized,\n"
            + "        txn_form.for_sending AS for_sending,\n"
            + "        txn_form.status AS status\n"
            + "    FROM txn_form_transaction txn_form\n"
            + "    JOIN app_form form ON txn_form.form_id = form.id\n"
            + "    WHERE new_entry = 1\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfTransactionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_code");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "form_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finalized");
      final int _cursorIndexOfForSending = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sending");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<DashboardSummary> _result = new ArrayList<DashboardSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DashboardSummary _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpFormId;
        _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
        final String _tmpTransactionCode;
        _tmpTransactionCode = _cursor.getString(_cursorIndexOfTransactionCode);
        final String _tmpFormName;
        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final boolean _tmpIsFinalized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinalized);
        _tmpIsFinalized = _tmp != 0;
        final boolean _tmpForSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForSending);
        _tmpForSending = _tmp_1 != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new DashboardSummary(_tmpId,_tmpFormId,_tmpTransactionCode,_tmpFormName,_tmpTimestamp,_tmpIsFinalized,_tmpForSending,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live count of every itinerary row, regardless of date or status, unlike getPendingCount and
   * countOnDate.
   */
  @Override
  public LiveData<Integer> observeTotal() {
    final String _sql = "SELECT COUNT(*) FROM txn_itinerary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"txn_itinerary"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts (day, store) pairs with at least one attendance-in between the two dates, both ends
   * included. DATE() normalizes the bound strings, so a full timestamp also works as a bound.
   * Example: store 5 on two days and store 7 on one day give 3, while countForType gives 2 for the
   * same rows.
   */
  @Override
  public int countInRange(final String startDate, final String endDate) {
    final String _sql = "\n"
            + "        SELECT COUNT(id) FROM (\n"
            + "            SELECT id FROM txn_attendance_in\n"
            + "            WHERE DATE(created_date) BETWEEN DATE(?) AND DATE(?)\n"
            + "            GROUP BY DATE(created_date), store_id\n"
            + "        )\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind by position: the first ? is the start and the second the end. Swapping them
    // makes BETWEEN match nothing, so the result is 0.
    int _argIndex = 1;
    _statement.bindString(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindString(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Counts itinerary rows whose start date lies in the range, both ends included, and whose status
   * is not 0. Unlike countInRange there is no grouping, so every matching row counts.
   */
  @Override
  public int countOnDate(final String startDate, final String endDate) {
    final String _sql = "\n"
            + "        SELECT COUNT(id) FROM txn_itinerary\n"
            + "        WHERE DATE(start_date) BETWEEN DATE(?) AND DATE(?)\n"
            + "        AND status != 0\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindString(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Counts distinct stores with any attendance-in in the range, so several days at one store count
   * once.
   */
  @Override
  public int countForType(final String startDate, final String endDate) {
    final String _sql = "\n"
            + "        SELECT COUNT(DISTINCT(store_id)) FROM txn_attendance_in\n"
            + "        WHERE DATE(created_date) BETWEEN DATE(?) AND DATE(?)\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindString(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Counts distinct stores among itineraries in the range whose status is not 0. Example: three
   * such rows for two stores give 2.
   */
  @Override
  public int countForOwner(final String startDate, final String endDate) {
    final String _sql = "\n"
            + "        SELECT COUNT(DISTINCT(store_id)) FROM txn_itinerary\n"
            + "        WHERE DATE(start_date) BETWEEN DATE(?) AND DATE(?)\n"
            + "        AND status != 0\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindString(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
}

/*
 * Reads and writes day-off data across three tables: app_dayoff with its current_dayoff values,
 * txn_dayoff_request with change requests, and app_historical_dayoff for UserSchedule rows. The
 * constructor builds one insertion adapter per entity and conflict style, plus a shared delete
 * statement. Each insert method wraps its adapter call in a transaction, so a failure rolls the
 * whole write back. Each query method acquires a pooled RoomSQLiteQuery, runs it on the calling
 * thread, maps the first column or whole rows, and closes the cursor and releases the query in
 * finally. Two static helpers take the instance as an argument and reach its database field
 * directly.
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

import app.attendance.entry.DayoffChangeRequest;
import app.attendance.entry.DayoffInfo;
import app.attendance.entry.UserSchedule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends DayOffDao, passing the same database to its constructor, and overrides its insert and
 * query methods with direct SQL.
 */
@SuppressWarnings("unchecked")
public final class DayoffDaoImpl extends DayOffDao {
   /**
    * The one connection behind every adapter, statement and query here; the static helpers also
    * read it through this field.
    */
   public final RoomDatabase database;

   /**
    * Writes UserSchedule objects into app_historical_dayoff, replacing any row they conflict with.
    */
   public final EntityInsertionAdapter<UserSchedule> __insertionAdapterOfUserSchedule;

   public final EntityInsertionAdapter<DayoffInfo> __insertionAdapterOfDayoffInfo;

   /**
    * REPLACE variant for txn_dayoff_request, used by insertDayOffs: a row that collides with an
    * existing key or unique constraint overwrites the old one.
    */
   public final EntityInsertionAdapter<DayoffChangeRequest> __insertionAdapterOfDayoffChangeRequest;

   /**
    * ABORT variant of the same insert, used by insertDayOff: a collision makes the insert throw
    * instead of overwriting.
    */
   public final EntityInsertionAdapter<DayoffChangeRequest> __insertionAdapterOfDayoffChangeRequest_1;

   /**
    * A single DELETE that clears every row of app_dayoff; SharedSQLiteStatement hands one compiled
    * statement to its callers one at a time.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteDayoff;

   /**
    * Builds each adapter and statement once; each one compiles its SQL on first use and reuses it
    * on later calls.
    */
   public DayoffDaoImpl(RoomDatabase database) {
      super(database);
      this.database = database;
      this.__insertionAdapterOfUserSchedule = new EntityInsertionAdapter<UserSchedule>(database) {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns an id of 0 into NULL, so an object that was never given an id is
            // inserted without an explicit key value instead of as id 0.
            return "INSERT OR REPLACE INTO `app_historical_dayoff` (`id`,`date`,`user_id`,`current_dayoff`,`status`,`is_regular`) VALUES (nullif(?, 0),?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, UserSchedule value) {
            // Parameter numbers are 1-based and follow the column list in createQuery, so adding a
            // column means renumbering every later bind.
            stmt.bindLong(1, value.getId());
            // Nullable strings are bound as SQL NULL explicitly, because bindString does not
            // accept a null value.
            if (value.getDate() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getDate());
            }
            stmt.bindLong(3, value.getUserId());
            if (value.getCurrentDayoff() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getCurrentDayoff());
            }
            stmt.bindLong(5, value.getStatus());
            stmt.bindLong(6, value.getIsRegular());
         }
      };
      // Writes DayoffInfo objects into app_dayoff, replacing any conflicting row.
      this.__insertionAdapterOfDayoffInfo = new EntityInsertionAdapter<DayoffInfo>(database) {
         @Override
         public String createQuery() {
            // Unlike the schedule adapter, this one binds the id as given, with no nullif, so an
            // id of 0 is stored as 0.
            return "INSERT OR REPLACE INTO `app_dayoff` (`id`,`current_dayoff`,`userId`,`modified_date`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, DayoffInfo value) {
            stmt.bindLong(1, value.getId());
            if (value.getCurrentDayoff() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getCurrentDayoff());
            }
            stmt.bindLong(3, value.getUserId());
            if (value.getModifiedDate() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getModifiedDate());
            }
         }
      };
      // Used by insertDayOffs. Writes all fifteen request columns with the id as given, so a new
      // request's id is set before the insert; nextRequestId offers one above the current maximum.
      this.__insertionAdapterOfDayoffChangeRequest = new EntityInsertionAdapter<DayoffChangeRequest>(database) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `txn_dayoff_request` (`id`,`host_id`,`current_dayoff_id`,`current_dayoff`,`proposed_dayoff`,`reason`,`remarks`,`status`,`approved_by`,`approval_remarks`,`effectivity_date`,`created_date`,`modified_date`,`posted_date`,`new_entry`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, DayoffChangeRequest value) {
            stmt.bindLong(1, value.getId());
            stmt.bindLong(2, value.getHostId());
            stmt.bindLong(3, value.getCurrentDayoffId());
            if (value.getCurrentDayoff() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getCurrentDayoff());
            }
            if (value.getProposedDayoff() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getProposedDayoff());
            }
            // reason, status and new_entry are bound as integers; each string column between them
            // may be NULL.
            stmt.bindLong(6, value.getReason());
            if (value.getRemarks() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getRemarks());
            }
            stmt.bindLong(8, value.getStatus());
            if (value.getApprovedBy() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getApprovedBy());
            }
            if (value.getApprovalRemarks() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getApprovalRemarks());
            }
            if (value.getEffectivityDate() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getEffectivityDate());
            }
            if (value.getCreatedDate() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getCreatedDate());
            }
            if (value.getModifiedDate() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getModifiedDate());
            }
            if (value.getPostedDate() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getPostedDate());
            }
            stmt.bindLong(15, value.getNewEntry());
         }
      };
      // Used by insertDayOff.
      this.__insertionAdapterOfDayoffChangeRequest_1 = new EntityInsertionAdapter<DayoffChangeRequest>(database) {
         @Override
         public String createQuery() {
            // Same columns and bindings as the REPLACE adapter above; only the conflict clause
            // differs.
            return "INSERT OR ABORT INTO `txn_dayoff_request` (`id`,`host_id`,`current_dayoff_id`,`current_dayoff`,`proposed_dayoff`,`reason`,`remarks`,`status`,`approved_by`,`approval_remarks`,`effectivity_date`,`created_date`,`modified_date`,`posted_date`,`new_entry`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, DayoffChangeRequest value) {
            stmt.bindLong(1, value.getId());
            stmt.bindLong(2, value.getHostId());
            stmt.bindLong(3, value.getCurrentDayoffId());
            if (value.getCurrentDayoff() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getCurrentDayoff());
            }
            if (value.getProposedDayoff() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getProposedDayoff());
            }
            stmt.bindLong(6, value.getReason());
            if (value.getRemarks() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getRemarks());
            }
            stmt.bindLong(8, value.getStatus());
            if (value.getApprovedBy() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getApprovedBy());
            }
            if (value.getApprovalRemarks() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getApprovalRemarks());
            }
            if (value.getEffectivityDate() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getEffectivityDate());
            }
            if (value.getCreatedDate() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindString(12, value.getCreatedDate());
            }
            if (value.getModifiedDate() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getModifiedDate());
            }
            if (value.getPostedDate() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getPostedDate());
            }
            stmt.bindLong(15, value.getNewEntry());
         }
      };
      this.__preparedStmtOfDeleteDayoff = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM app_dayoff";
         }
      };
   }

   @Override
   public void insertDayOff(final DayoffChangeRequest dayOffDateChange) {
      // Room's check that this blocking call is not made from inside a suspending transaction; if
      // it is, it throws IllegalStateException before anything is written.
      this.database.assertNotSuspendingTransaction();
      // The single insert runs in its own transaction. If it throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the write back.
      this.database.beginTransaction();
      try {
         // Inserting a request whose key already exists throws a constraint exception, and no row
         // is written.
         this.__insertionAdapterOfDayoffChangeRequest_1.insert(dayOffDateChange);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   @Override
   public void insertDayOffs(final List<? extends DayoffChangeRequest> dayOffDateChanges) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      try {
         // The whole list goes in one transaction with REPLACE handling: existing rows with the
         // same key are overwritten, a failure on any element undoes all of them, and an empty
         // list writes nothing.
         this.__insertionAdapterOfDayoffChangeRequest.insert(dayOffDateChanges);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   @Override
   public List<String> listDayOffs() {
      final String _sql = "SELECT current_dayoff FROM app_dayoff";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         // Each NULL current_dayoff becomes a null element; an empty table gives an empty list.
         final List<String> _result = new ArrayList<String>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
         }
         return _result;
      } finally {
         // Runs on success and on failure alike, so the cursor is closed and the pooled query is
         // returned even if reading throws; every query method below does the same.
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<String> listHistoricalDayOffs() {
      // Returns the current_dayoff side of requests whose status is 2 or 3; listAllDates uses the
      // same filter but returns proposed_dayoff.
      final String _sql = "\n        SELECT current_dayoff FROM txn_dayoff_request \n        WHERE status = 2 \n        OR status = 3";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         final List<String> _result = new ArrayList<String>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public long findDayOffId(final String date) {
      // With no ORDER BY, if several rows hold the same date, the first row SQLite returns decides
      // the result.
      final String _sql = "SELECT id FROM app_dayoff WHERE current_dayoff = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // A null date binds NULL, and current_dayoff = NULL is never true in SQL, so the result is
      // then 0.
      if (date == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, date);
      }
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         final long _result;
         if (_cursor.moveToFirst()) {
            _result = _cursor.getLong(0);
         } else {
            // 0 is the no-match value, so callers cannot tell it apart from a row whose id really
            // is 0.
            _result = 0L;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public String getCurrentLabel() {
      // Picks the newest status-4 request by created_date. Because created_date is bound as a
      // string, newest means greatest in SQLite's ordering of the stored values, which matches
      // time order only when the date format sorts that way.
      final String _sql = "\n        SELECT proposed_dayoff FROM txn_dayoff_request \n        WHERE status = 4\n        ORDER BY created_date DESC \n        LIMIT 1\n    ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         final String _result;
         if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
         } else {
            // null when no status-4 request exists; a matching row whose proposed_dayoff is NULL
            // also gives null.
            _result = null;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public long nextRequestId() {
      // MAX over an empty table is NULL, so COALESCE gives 0 and the result is 1; with a highest
      // existing id of 7, the result is 8.
      final String _sql = "SELECT (COALESCE(MAX(id), 0) + 1) FROM txn_dayoff_request ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         final long _result;
         if (_cursor.moveToFirst()) {
            _result = _cursor.getLong(0);
         } else {
            _result = 0L;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public List<String> listAllDates() {
      // Same status 2 or 3 filter as listHistoricalDayOffs, but reads proposed_dayoff instead of
      // current_dayoff.
      final String _sql = "\n        SELECT proposed_dayoff FROM txn_dayoff_request \n        WHERE status = 2 \n        OR status = 3\n    ";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
         final List<String> _result = new ArrayList<String>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Static: it takes the DAO as an argument and uses its database field directly, running on the
    * calling thread like the instance methods.
    */
   public static List<DayoffChangeRequest> getNewEntries(DayoffDaoImpl dayoffDaoImpl) {
      // Columns are matched by name below, so SELECT * must keep returning all fifteen request
      // columns, or getColumnIndexOrThrow throws.
      final String _sql = "SELECT * FROM txn_dayoff_request WHERE new_entry = 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      dayoffDaoImpl.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(dayoffDaoImpl.database, _statement, false, null);
      try {
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");

         final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");

         final int _cursorIndexOfCurrentDayoffId = CursorUtil.getColumnIndexOrThrow(_cursor, "current_dayoff_id");

         final int _cursorIndexOfCurrentDayoff = CursorUtil.getColumnIndexOrThrow(_cursor, "current_dayoff");

         final int _cursorIndexOfProposedDayoff = CursorUtil.getColumnIndexOrThrow(_cursor, "proposed_dayoff");

         final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");

         final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");

         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");

         final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_by");

         final int _cursorIndexOfApprovalRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_remarks");

         final int _cursorIndexOfEffectivityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectivity_date");

         final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");

         final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");

         final int _cursorIndexOfPostedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date");

         final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");

         // Numeric columns read NULL as 0 and string columns read NULL as null; no rows gives an
         // empty list.
         final List<DayoffChangeRequest> _result = new ArrayList<DayoffChangeRequest>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            final DayoffChangeRequest _item;
            _item = new DayoffChangeRequest();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpHostId;
            _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
            _item.setHostId(_tmpHostId);
            final long _tmpCurrentDayoffId;
            _tmpCurrentDayoffId = _cursor.getLong(_cursorIndexOfCurrentDayoffId);
            _item.setCurrentDayoffId(_tmpCurrentDayoffId);
            final String _tmpCurrentDayoff;
            _tmpCurrentDayoff = _cursor.getString(_cursorIndexOfCurrentDayoff);
            _item.setCurrentDayoff(_tmpCurrentDayoff);
            final String _tmpProposedDayoff;
            _tmpProposedDayoff = _cursor.getString(_cursorIndexOfProposedDayoff);
            _item.setProposedDayoff(_tmpProposedDayoff);
            final int _tmpReason;
            _tmpReason = _cursor.getInt(_cursorIndexOfReason);
            _item.setReason(_tmpReason);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpApprovedBy;
            _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
            _item.setApprovedBy(_tmpApprovedBy);
            final String _tmpApprovalRemarks;
            _tmpApprovalRemarks = _cursor.getString(_cursorIndexOfApprovalRemarks);
            _item.setApprovalRemarks(_tmpApprovalRemarks);
            final String _tmpEffectivityDate;
            _tmpEffectivityDate = _cursor.getString(_cursorIndexOfEffectivityDate);
            _item.setEffectivityDate(_tmpEffectivityDate);
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            _item.setCreatedDate(_tmpCreatedDate);
            final String _tmpModifiedDate;
            _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
            _item.setModifiedDate(_tmpModifiedDate);
            final String _tmpPostedDate;
            _tmpPostedDate = _cursor.getString(_cursorIndexOfPostedDate);
            _item.setPostedDate(_tmpPostedDate);
            final int _tmpNewEntry;
            _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
            _item.setNewEntry(_tmpNewEntry);
            _result.add(_item);
         }
         // Every loaded entry is handed out with status 3
         ArrayList<DayoffChangeRequest> arrayList = (ArrayList<DayoffChangeRequest>) _result;
         // The cast holds because _result was built as an ArrayList just above. The new status is
         // set only on the returned objects; the stored rows keep their status unless a caller
         // writes them back.
         Iterator<DayoffChangeRequest> iterator = arrayList.iterator();
         while (iterator.hasNext()) {
            DayoffChangeRequest dayoffChangeRequest = iterator.next();
            dayoffChangeRequest.setStatus(3);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Asks SQLite for today's date in local time, in its YYYY-MM-DD text form, then compares it
    * with what findNextDayOffs returns for that same date.
    */
   public static boolean isTodayDayoff(DayoffDaoImpl dayoffDaoImpl) {
      final String _sql = "SELECT DATE('now', 'localtime')";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      dayoffDaoImpl.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(dayoffDaoImpl.database, _statement, false, null);
      // Stays null only if no row comes back, and a SELECT of DATE(...) with no FROM clause always
      // yields one row.
      String _result = null;
      try {
         if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
         }
      } finally {
         // The cursor and statement are released before findNextDayOffs is called, so this read is
         // finished before that one starts.
         _cursor.close();
         _statement.release();
      }
      String date = _result;
      // Intrinsics.areEqual is a null-safe equals that is true when both are null or the strings
      // match, so the result is true only when findNextDayOffs returns today's date itself.
      return kotlin.jvm.internal.Intrinsics.areEqual(date, dayoffDaoImpl.findNextDayOffs(date));
   }
}

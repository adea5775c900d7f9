/*
 * Writes Overtime values and reads attendance records through Room. The constructor builds an
 * insertion adapter that writes Overtime values into txn_manual_overtime with insert-or-replace.
 * findOvertimeByDate looks up the latest attendance-in flagged as overtime on one day and copies
 * each column into an AttendanceRecord. The lookup acquires its statement, runs it and releases it
 * in a finally block, so each call stands alone.
 */
package app.attendance.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.peldato.data.cache.room.model.Overtime;

import java.util.concurrent.atomic.AtomicBoolean;

import app.attendance.entry.AttendanceRecord;

public final class OvertimeDaoImpl implements OvertimeDao {
  /**
   * Used both by the insertion adapter, which compiles its statement against it, and by the lookup
   * query.
   */
  public final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE for Overtime; it is created once in the constructor and
   * reused for each insert.
   */
  public final EntityInsertionAdapter<Overtime> __insertionAdapterOfOvertime;

  public OvertimeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    new AtomicBoolean(false);
    // The eleven placeholders in createQuery() are bound 1 to 11 in bind(), in the order the columns are
    // listed. Adding or moving a column means changing both.
    this.__insertionAdapterOfOvertime = new EntityInsertionAdapter<Overtime>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a new row id, while a
        // non-zero id replaces the existing row with that key. Example: id 0 inserts a fresh row,
        // and id 12 overwrites row 12.
        return "INSERT OR REPLACE INTO `txn_manual_overtime` (`id`,`date`,`attendance_in_id`,`status`,`approved_ot_duration`,`approved_night_differential`,`remarks`,`approved_by`,`created_date`,`modified_date`,`modified_by`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Overtime value) {
        // Id, attendance_in_id and status are bound as longs with no null check; each text column
        // binds NULL when its getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        stmt.bindLong(3, value.getAttendanceInId());
        stmt.bindLong(4, value.getStatus());
        if (value.getApprovedOtDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApprovedOtDuration());
        }
        if (value.getApprovedNightDifferential() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApprovedNightDifferential());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemarks());
        }
        if (value.getApprovedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getApprovedBy());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedDate());
        }
        if (value.getModifiedDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModifiedDate());
        }
        if (value.getModifiedBy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModifiedBy());
        }
      }
    };
    new AtomicBoolean(false);
  }

  /**
   * Returns the most recent overtime attendance-in on the given day, or null when there is none.
   * The parameter is compared as text to DATE(created_date) without being normalized, so it must
   * be in the year-month-day form that DATE() returns; a value with a time part matches nothing.
   * ORDER BY id DESC picks the highest id. The LEFT JOIN adds no selected columns, and LIMIT 1
   * keeps a single row even if several check-outs match.
   */
  public AttendanceRecord findOvertimeByDate(final String date) {
    final String _sql = "\n"
            + "        SELECT txn_in.* FROM txn_attendance_in txn_in\n"
            + "        LEFT JOIN txn_attendance_out txn_out ON txn_out.attendance_in_id = txn_in.id\n"
            + "        WHERE DATE(txn_in.created_date) = ?\n"
            + "        AND txn_in.is_overtime = 1 \n"
            + "        ORDER BY txn_in.id DESC\n"
            + "        LIMIT 1\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name from txn_in.*, so a renamed column makes getColumnIndexOrThrow
      // throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "store_id");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfDeviationReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviation_reason_id");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfAttendanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_type");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsMocked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mocked");
      final int _cursorIndexOfIsReliever = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reliever");
      final int _cursorIndexOfIsOvertime = CursorUtil.getColumnIndexOrThrow(_cursor, "is_overtime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");
      final int _cursorIndexOfIsServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "is_server_time");
      final int _cursorIndexOfComputedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "computed_distance");
      final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");
      final AttendanceRecord _result;
      if (_cursor.moveToFirst()) {
        _result = new AttendanceRecord();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpHostId;
        _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
        _result.setHostId(_tmpHostId);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _result.setStoreId(_tmpStoreId);
        final int _tmpReason;
        _tmpReason = _cursor.getInt(_cursorIndexOfReason);
        _result.setReason(_tmpReason);
        // deviation_reason_id, latitude and longitude are checked with isNull and kept as null
        // objects, while the other numeric columns are read directly into primitives.
        final Integer _tmpDeviationReasonId;
        if (_cursor.isNull(_cursorIndexOfDeviationReasonId)) {
          _tmpDeviationReasonId = null;
        } else {
          _tmpDeviationReasonId = _cursor.getInt(_cursorIndexOfDeviationReasonId);
        }
        _result.setDeviationReasonId(_tmpDeviationReasonId);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _result.setComments(_tmpComments);
        final long _tmpAttendanceType;
        _tmpAttendanceType = _cursor.getLong(_cursorIndexOfAttendanceType);
        _result.setAttendanceType(_tmpAttendanceType);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setLocation(_tmpLocation);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final int _tmpIsMocked;
        _tmpIsMocked = _cursor.getInt(_cursorIndexOfIsMocked);
        _result.setIsMocked(_tmpIsMocked);
        final int _tmpIsReliever;
        _tmpIsReliever = _cursor.getInt(_cursorIndexOfIsReliever);
        _result.setIsReliever(_tmpIsReliever);
        final int _tmpIsOvertime;
        _tmpIsOvertime = _cursor.getInt(_cursorIndexOfIsOvertime);
        _result.setIsOvertime(_tmpIsOvertime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
        _result.setModifiedDate(_tmpModifiedDate);
        final int _tmpIsServerTime;
        _tmpIsServerTime = _cursor.getInt(_cursorIndexOfIsServerTime);
        _result.setIsServerTime(_tmpIsServerTime);
        final double _tmpComputedDistance;
        _tmpComputedDistance = _cursor.getDouble(_cursorIndexOfComputedDistance);
        _result.setComputedDistance(_tmpComputedDistance);
        final int _tmpNewEntry;
        _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
        _result.setNewEntry(_tmpNewEntry);
      } else {
        // When no row exists for that date the result is null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}

/*
 * Callable that runs a prepared Room query against the owning DAO's database and maps the first
 * result row to a TransactionOsaHeader, or returns null when the query yields nothing. It looks up
 * all 23 columns by name and reads nullable ones through isNull checks into boxed types. The
 * values then go to the entity constructor in a fixed order.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader;

import java.util.concurrent.Callable;

public class TransactionOsaHeaderCallable implements Callable<TransactionOsaHeader> {
    /**
     * Only its __db field is used here, as the database the query runs on.
     */
    public final TransactionOsaHeaderDaoImpl owner;

    /**
     * Arrives with its arguments already bound; call() never binds or changes it, so repeated
     * calls rerun the same query.
     */
    public final RoomSQLiteQuery statement;
    public TransactionOsaHeaderCallable(final TransactionOsaHeaderDaoImpl owner, final RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public TransactionOsaHeader call() throws Exception {
        // Runs synchronously on whatever thread invokes call(), without opening a transaction.
        // false means the cursor is not copied into memory, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(owner.__db, statement, false, null);
        try {
            // Every column is looked up by name, so the statement's SELECT must return all 23 of
            // them. A missing one makes getColumnIndexOrThrow throw IllegalArgumentException
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            final int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            final int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            final int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            final TransactionOsaHeader _result;
            // Only the first row is mapped; later rows are ignored, and an empty result leaves
            // _result null.
            if (_cursor.moveToFirst()) {
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                // user_id and cycle_id may be NULL and then stay null in the boxed Long rather
                // than becoming 0; owner_id below is a primitive long read with no such check.
                final Long _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                }
                final Long _tmpCycleId;
                if (_cursor.isNull(_cursorIndexOfCycleId)) {
                    _tmpCycleId = null;
                } else {
                    _tmpCycleId = _cursor.getLong(_cursorIndexOfCycleId);
                }
                // Text columns use getString with no isNull branch, so a NULL value reaches the
                // entity as the cursor returns it.
                final String _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final long _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
                final String _tmpDeviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                final String _tmpDeviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                final String _tmpDeviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                final long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                // module_id is read as a long here, while the Product mapping in the item DAO
                // reads its module_id as an int.
                final long _tmpModuleId = _cursor.getLong(_cursorIndexOfModuleId);
                final String _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                final String _tmpModifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
                // Coordinates are kept as boxed Double, so a missing start or end position stays
                // null instead of reading as 0.0.
                final Double _tmpStartLatitude;
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _tmpStartLatitude = null;
                } else {
                    _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                }
                final Double _tmpStartLongitude;
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _tmpStartLongitude = null;
                } else {
                    _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                }
                final String _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
                final Double _tmpEndLatitude;
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _tmpEndLatitude = null;
                } else {
                    _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                }
                final Double _tmpEndLongitude;
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _tmpEndLongitude = null;
                } else {
                    _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                }
                final String _tmpUpdatedBy = _cursor.getString(_cursorIndexOfUpdatedBy);
                // message_read is an optional int: NULL becomes null, and any stored number is
                // passed through as is.
                final Integer _tmpMessageRead;
                if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                    _tmpMessageRead = null;
                } else {
                    _tmpMessageRead = _cursor.getInt(_cursorIndexOfMessageRead);
                }
                final String _tmpMessageReadDatetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                final String _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
                // Values are passed in the same order as the column lookups, which must match the
                // constructor's parameter order. Several neighbours share a type, such as the
                // three device String fields, so a swapped pair would still compile.
                _result = new TransactionOsaHeader(_tmpId, _tmpUserId, _tmpCycleId, _tmpDate, _tmpOwnerId, _tmpDeviceModifiedBy, _tmpDeviceModifiedDatetime, _tmpDeviceCreatedDatetime, _tmpVersion, _tmpModuleId, _tmpModifiedBy, _tmpModifiedDatetime, _tmpStatus, _tmpStartLocation, _tmpStartLatitude, _tmpStartLongitude, _tmpEndLocation, _tmpEndLatitude, _tmpEndLongitude, _tmpUpdatedBy, _tmpMessageRead, _tmpMessageReadDatetime, _tmpCreatedBy);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or read throws, so a
            // failed call leaves no open cursor behind.
            _cursor.close();
        }
    }


    /**
     * statement.release() runs only when the garbage collector finalizes this object, at an unspecified
     * time, not after each call().
     */
    @Override
    public void finalize() {
        statement.release();
    }

}

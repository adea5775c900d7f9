/*
 * Runs a caller-supplied Room query against the transaction DAO's database. It maps every row onto
 * an InventoryTransaction built with its no-argument constructor and filled by setters, returning
 * the list in cursor order. Column indices are resolved by name once, then each row copies 26
 * columns. Those that may be missing (id, user_id, cycle_id, the four coordinates and
 * message_read) are checked for NULL and kept as null boxed values, while the rest are read as
 * primitives or strings. The query is released only in finalize(), so the cursor is the one
 * resource closed per call.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.inventory.model.InventoryTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call() is typed Object, so callers must cast its result to
 * List<InventoryTransaction>.
 */
public class TransactionListCallable implements Callable {
    /**
     * Query to run; owned by this object from construction and released in finalize(), so callers
     * should not release it themselves.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Supplies the database through its db field.
     */
    public final TransactionDaoImpl dao;

    public TransactionListCallable(TransactionDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        // false and null request no copied cursor and no cancellation signal, so the query runs to
        // completion.
        final Cursor _cursor = DBUtil.query(dao.db, statement, false, null);
        try {
            // All 26 lookups throw if the result lacks a column, so the supplied query must select
            // every one of these names.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
            final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "reference_number");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            final int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            final int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "device_version");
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
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            final int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Presized to the row count; no rows gives an empty list.
            final List<InventoryTransaction> _result = new ArrayList<InventoryTransaction>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final InventoryTransaction _item;
                // A new object per row, so no two list entries share an instance.
                _item = new InventoryTransaction();
                // id and user_id are boxed Long so a NULL column becomes null rather than 0.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpUser_id;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUser_id = null;
                } else {
                    _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUser_id);
                // type_id and owner_id are read as primitives with no NULL check.
                final long _tmpType_id;
                _tmpType_id = _cursor.getLong(_cursorIndexOfTypeId);
                _item.setTypeId(_tmpType_id);
                final String _tmpReference_number;
                _tmpReference_number = _cursor.getString(_cursorIndexOfReferenceNumber);
                _item.setReferenceNumber(_tmpReference_number);
                // The column named date is stored through setTransactionDate; the property name
                // differs from the column name.
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.setTransactionDate(_tmpDate);
                final Long _tmpCycle_id;
                if (_cursor.isNull(_cursorIndexOfCycleId)) {
                    _tmpCycle_id = null;
                } else {
                    _tmpCycle_id = _cursor.getLong(_cursorIndexOfCycleId);
                }
                _item.setCycleId(_tmpCycle_id);
                final long _tmpOwner_id;
                _tmpOwner_id = _cursor.getLong(_cursorIndexOfOwnerId);
                _item.setOwnerId(_tmpOwner_id);
                final String _tmpDevice_modified_by;
                _tmpDevice_modified_by = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                _item.setDeviceModifiedBy(_tmpDevice_modified_by);
                final String _tmpDevice_modified_datetime;
                _tmpDevice_modified_datetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                _item.setDeviceModifiedDatetime(_tmpDevice_modified_datetime);
                final String _tmpDevice_created_datetime;
                _tmpDevice_created_datetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                _item.setDeviceCreatedDatetime(_tmpDevice_created_datetime);
                // device_version is read separately from the version column further down; the two
                // are distinct fields.
                final long _tmpDevice_version;
                _tmpDevice_version = _cursor.getLong(_cursorIndexOfDeviceVersion);
                _item.setDeviceVersion(_tmpDevice_version);
                final String _tmpStart_location;
                _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                _item.setStartLocation(_tmpStart_location);
                // Coordinates are Double, so a missing latitude or longitude stays null instead of
                // reading as 0.0.
                final Double _tmpStart_latitude;
                if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                    _tmpStart_latitude = null;
                } else {
                    _tmpStart_latitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
                }
                _item.setStartLatitude(_tmpStart_latitude);
                final Double _tmpStart_longitude;
                if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                    _tmpStart_longitude = null;
                } else {
                    _tmpStart_longitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
                }
                _item.setStartLongitude(_tmpStart_longitude);
                final String _tmpEnd_location;
                _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                _item.setEndLocation(_tmpEnd_location);
                final Double _tmpEnd_latitude;
                if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                    _tmpEnd_latitude = null;
                } else {
                    _tmpEnd_latitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
                }
                _item.setEndLatitude(_tmpEnd_latitude);
                final Double _tmpEnd_longitude;
                if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                    _tmpEnd_longitude = null;
                } else {
                    _tmpEnd_longitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
                }
                _item.setEndLongitude(_tmpEnd_longitude);
                final String _tmpUpdated_by;
                _tmpUpdated_by = _cursor.getString(_cursorIndexOfUpdatedBy);
                _item.setUpdatedBy(_tmpUpdated_by);
                // message_read is a nullable Integer: null when the column is NULL, otherwise the
                // stored int.
                final Integer _tmpMessage_read;
                if (_cursor.isNull(_cursorIndexOfMessageRead)) {
                    _tmpMessage_read = null;
                } else {
                    _tmpMessage_read = _cursor.getInt(_cursorIndexOfMessageRead);
                }
                _item.setMessageRead(_tmpMessage_read);
                // The read datetime is a plain string, copied as stored even when message_read is
                // null.
                final String _tmpMessage_read_datetime;
                _tmpMessage_read_datetime = _cursor.getString(_cursorIndexOfMessageReadDatetime);
                _item.setMessageReadDatetime(_tmpMessage_read_datetime);
                final String _tmpCreated_by;
                _tmpCreated_by = _cursor.getString(_cursorIndexOfCreatedBy);
                _item.setCreatedBy(_tmpCreated_by);
                final long _tmpVersion;
                _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final int _tmpModule_id;
                _tmpModule_id = _cursor.getInt(_cursorIndexOfModuleId);
                _item.setModuleId(_tmpModule_id);
                final String _tmpModified_by;
                _tmpModified_by = _cursor.getString(_cursorIndexOfModifiedBy);
                _item.setModifiedBy(_tmpModified_by);
                final String _tmpModified_datetime;
                _tmpModified_datetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                _item.setModifiedDateTime(_tmpModified_datetime);
                // status is read as an int with no NULL check.
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed even if a column read or setter throws; the statement stays acquired for
            // later calls.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query to Room's pool when this object is collected; it must not be run after
        // that.
        statement.release();
    }
}

/*
 * Builds the list of TransactionHeader records for a caller-supplied query over the owning DAO's
 * database. call() resolves twenty-three column positions by name, then copies each row into a new
 * header, turning NULL into null for the columns whose setters take boxed values. It returns a raw
 * Object, so callers must cast the result to a list of TransactionHeader. The query stays held
 * after call() returns, so the same loader can run again.
 */
package app.data.dao;

import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.inventory.model.TransactionHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TransactionLoader implements Callable {
    public final TransactionNearExpiryHeaderDaoImpl owner;
    public final RoomSQLiteQuery query;

    public TransactionLoader(TransactionNearExpiryHeaderDaoImpl pscheduledTransactionDao, RoomSQLiteQuery pquery) {
        this.owner = pscheduledTransactionDao;
        this.query = pquery;
    }

    @Override
    public Object call() throws Exception {
        // false means Room does not copy the cursor, and null means the read cannot be cancelled.
        Cursor _cursor = DBUtil.query(owner.database, this.query, false, null);
        try {
            // Positions are resolved once by column name; a query missing any of these columns
            // throws here before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The transaction_code column feeds setCode below; the field and column names differ.
            int _cursorIndexOfTransactionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_code");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle_id");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "start_location");
            int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_latitude");
            int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "start_longitude");
            int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "end_location");
            int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_latitude");
            int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "end_longitude");
            int _cursorIndexOfUpdatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_by");
            int _cursorIndexOfMessageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read");
            int _cursorIndexOfMessageReadDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_read_datetime");
            int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Presized to the row count; no rows give an empty list.
            List<TransactionHeader> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TransactionHeader _item = new TransactionHeader();
                // id, user_id and cycle_id are checked with isNull so a NULL stays null instead of
                // becoming whatever getLong returns for NULL.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                _item.setCode(_cursor.getString(_cursorIndexOfTransactionCode));
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUserId)));
                _item.setCycleId(_cursor.isNull(_cursorIndexOfCycleId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCycleId)));
                // owner_id, version, module_id and status are read without an isNull check,
                // because their setters take primitives.
                _item.setOwnerId(_cursor.getLong(_cursorIndexOfOwnerId));
                _item.setDeviceModifiedBy(_cursor.getString(_cursorIndexOfDeviceModifiedBy));
                _item.setDeviceModifiedDatetime(_cursor.getString(_cursorIndexOfDeviceModifiedDatetime));
                _item.setDeviceCreatedDatetime(_cursor.getString(_cursorIndexOfDeviceCreatedDatetime));
                _item.setStartLocation(_cursor.getString(_cursorIndexOfStartLocation));
                // Coordinates use the same pattern: a missing latitude or longitude stays null
                // rather than 0.0, so an unknown position differs from one at zero.
                _item.setStartLatitude(_cursor.isNull(_cursorIndexOfStartLatitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfStartLatitude)));
                _item.setStartLongitude(_cursor.isNull(_cursorIndexOfStartLongitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfStartLongitude)));
                _item.setEndLocation(_cursor.getString(_cursorIndexOfEndLocation));
                _item.setEndLatitude(_cursor.isNull(_cursorIndexOfEndLatitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfEndLatitude)));
                _item.setEndLongitude(_cursor.isNull(_cursorIndexOfEndLongitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfEndLongitude)));
                _item.setUpdatedBy(_cursor.getString(_cursorIndexOfUpdatedBy));
                // message_read is read as a nullable Integer, so an unset flag stays null and
                // differs from 0.
                _item.setMessageRead(_cursor.isNull(_cursorIndexOfMessageRead) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMessageRead)));
                _item.setMessageReadDatetime(_cursor.getString(_cursorIndexOfMessageReadDatetime));
                _item.setCreatedBy(_cursor.getString(_cursorIndexOfCreatedBy));
                _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _item.setModuleId(_cursor.getInt(_cursorIndexOfModuleId));
                _item.setModifiedBy(_cursor.getString(_cursorIndexOfModifiedBy));
                _item.setModifiedDateTime(_cursor.getString(_cursorIndexOfModifiedDateTime));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.add(_item);
            }
            // Rows keep the order the query returned them in; nothing is sorted or filtered here.
            return _result;
        } finally {
            // Closing in finally frees the cursor when a lookup or conversion throws.
            _cursor.close();
        }
    }

    // The query is released only when this loader is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}

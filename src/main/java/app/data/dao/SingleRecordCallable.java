/*
 * Runs one prepared Room query against the database held by a TransactionDaoImpl and turns the
 * first row of the result into an InventoryTransaction, or null when the query returns no rows.
 * The caller supplies the compiled statement and can run the object on any executor through
 * Callable.call. The cursor is closed on every exit path, while the statement is released only
 * when the object is finalized.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.inventory.model.InventoryTransaction;

import java.util.concurrent.Callable;

public class SingleRecordCallable implements Callable<InventoryTransaction> {
    /**
     * Only its db field is read, as the database the query runs against.
     */
    private final TransactionDaoImpl _dao;
    /**
     * Prepared query with its arguments already bound; it stays held until finalize, so call can
     * run more than once before then.
     */
    private final RoomSQLiteQuery _statement;

    public SingleRecordCallable(TransactionDaoImpl daoImpl, RoomSQLiteQuery statement) {
        this._dao=daoImpl;
        this._statement=statement;
    }

    @Override
    public InventoryTransaction call() throws Exception {
        InventoryTransaction result;
        // The false and null arguments ask Room for no in-memory copy of the cursor and no
        // cancellation signal, so the cursor reads straight from the database.
        Cursor cursor = DBUtil.query(this._dao.db, this._statement, false, null);
        try {
            // All column positions are looked up by name before any row is read, so a result set
            // missing any of these columns throws here rather than producing a half-filled object.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int referenceNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int messageReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Only the first row is mapped; any further rows the query returns are ignored, and an
            // empty result skips to the null branch.
            if(cursor.moveToFirst()) {
                InventoryTransaction transaction = new InventoryTransaction();
                // Nullable columns are tested with isNull and boxed, so SQL NULL becomes a Java
                // null instead of a default number.
                Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                transaction.setId(id);
                Long userId = cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex));
                transaction.setUserId(userId);
                // type_id, owner_id, device_version, version, module_id and status are read with
                // primitive getters and no isNull check, so they are handled as non-null values.
                transaction.setTypeId(cursor.getLong(typeIdIndex));
                // String columns need no isNull check because getString itself yields null for a
                // NULL column.
                transaction.setReferenceNumber(cursor.getString(referenceNumberIndex));
                transaction.setTransactionDate(cursor.getString(dateIndex));
                Long cycleId = cursor.isNull(cycleIdIndex) ? null : Long.valueOf(cursor.getLong(cycleIdIndex));
                transaction.setCycleId(cycleId);
                transaction.setOwnerId(cursor.getLong(ownerIdIndex));
                transaction.setDeviceModifiedBy(cursor.getString(deviceModifiedByIndex));
                transaction.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeIndex));
                transaction.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeIndex));
                transaction.setDeviceVersion(cursor.getLong(deviceVersionIndex));
                transaction.setStartLocation(cursor.getString(startLocationIndex));
                Double startLatitude = cursor.isNull(startLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLatitudeIndex));
                transaction.setStartLatitude(startLatitude);
                Double startLongitude = cursor.isNull(startLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLongitudeIndex));
                transaction.setStartLongitude(startLongitude);
                transaction.setEndLocation(cursor.getString(endLocationIndex));
                Double endLatitude = cursor.isNull(endLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLatitudeIndex));
                transaction.setEndLatitude(endLatitude);
                Double endLongitude = cursor.isNull(endLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLongitudeIndex));
                transaction.setEndLongitude(endLongitude);
                transaction.setUpdatedBy(cursor.getString(updatedByIndex));
                // message_read is boxed as an Integer, so a NULL value stays distinct from 0.
                Integer messageRead = cursor.isNull(messageReadIndex) ? null : Integer.valueOf(cursor.getInt(messageReadIndex));
                transaction.setMessageRead(messageRead);
                transaction.setMessageReadDatetime(cursor.getString(messageReadDatetimeIndex));
                transaction.setCreatedBy(cursor.getString(createdByIndex));
                transaction.setVersion(cursor.getLong(versionIndex));
                transaction.setModuleId(cursor.getInt(moduleIdIndex));
                transaction.setModifiedBy(cursor.getString(modifiedByIndex));
                transaction.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                transaction.setStatus(cursor.getInt(statusIndex));
                result = transaction;
            }
            else {
                // Callers must handle null as the no-match case.
                result = null;
            }
            // Returning inside the try still runs the finally block, so the cursor is closed
            // before the result reaches the caller.
            return result;
        }
        finally {
            // Closing here also covers the case where a column lookup or a read throws.
            cursor.close();
        }
    }

    /**
     * Releases the bound statement back to Room once the garbage collector reclaims this object,
     * so no further call may follow it.
     */
    @Override
    public void finalize() {
        this._statement.release();
    }
}

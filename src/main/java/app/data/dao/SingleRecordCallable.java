package app.data.dao;

import android.database.Cursor;

import app.inventory.model.InventoryTransaction;

import java.util.concurrent.Callable;

/**
 * Maps a single row of the query held in _statement to an InventoryTransaction, or to null when
 * the query returns no rows.
 */
public class SingleRecordCallable implements Callable {
    private final TransactionDaoImpl _dao;
    private final g0.c0.n _statement;

    public SingleRecordCallable(TransactionDaoImpl daoImpl, g0.c0.n statement) {
        this._dao=daoImpl;
        this._statement=statement;
    }

    @Override
    public Object call() throws Exception {
        // Every column index is looked up by name before the cursor moves, so the mapping does not
        // depend on column order.
        InventoryTransaction result;
        Cursor cursor = g0.c0.v.b.b(this._dao.db, this._statement, false, null);
        // The finally block closes the cursor on every path, including a thrown exception and the
        // empty result.
        try {
            int idIndex = g0.a0.b.f(cursor, "id");
            int userIdIndex = g0.a0.b.f(cursor, "user_id");
            int typeIdIndex = g0.a0.b.f(cursor, "type_id");
            int referenceNumberIndex = g0.a0.b.f(cursor, "reference_number");
            int dateIndex = g0.a0.b.f(cursor, "date");
            int cycleIdIndex = g0.a0.b.f(cursor, "cycle_id");
            int ownerIdIndex = g0.a0.b.f(cursor, "owner_id");
            int deviceModifiedByIndex = g0.a0.b.f(cursor, "device_modified_by");
            int deviceModifiedDatetimeIndex = g0.a0.b.f(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeIndex = g0.a0.b.f(cursor, "device_created_datetime");
            int deviceVersionIndex = g0.a0.b.f(cursor, "device_version");
            int startLocationIndex = g0.a0.b.f(cursor, "start_location");
            int startLatitudeIndex = g0.a0.b.f(cursor, "start_latitude");
            int startLongitudeIndex = g0.a0.b.f(cursor, "start_longitude");
            int endLocationIndex = g0.a0.b.f(cursor, "end_location");
            int endLatitudeIndex = g0.a0.b.f(cursor, "end_latitude");
            int endLongitudeIndex = g0.a0.b.f(cursor, "end_longitude");
            int updatedByIndex = g0.a0.b.f(cursor, "updated_by");
            int messageReadIndex = g0.a0.b.f(cursor, "message_read");
            int messageReadDatetimeIndex = g0.a0.b.f(cursor, "message_read_datetime");
            int createdByIndex = g0.a0.b.f(cursor, "created_by");
            int versionIndex = g0.a0.b.f(cursor, "version");
            int moduleIdIndex = g0.a0.b.f(cursor, "module_id");
            int modifiedByIndex = g0.a0.b.f(cursor, "modified_by");
            int modifiedDatetimeIndex = g0.a0.b.f(cursor, "modified_datetime");
            int statusIndex = g0.a0.b.f(cursor, "status");
            // Only the first row is mapped. Any further rows are ignored, and an empty result
            // makes call() return null rather than throwing.
            if(cursor.moveToFirst()) {
                InventoryTransaction transaction = new InventoryTransaction();
                // Cursor getters return primitives and cannot signal SQL NULL, so nullable columns
                // are checked with isNull first to keep null apart from a stored zero.
                Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                transaction.setId(id);
                Long userId = cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex));
                transaction.setUserId(userId);
                // Type, owner, device version, version, module and status are read without a null
                // check, so a NULL there can never reach the model as null.
                transaction.setTypeId(cursor.getLong(typeIdIndex));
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
                result = null;
            }
            return result;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * This runs only when the callable is garbage-collected, not after call(). Nothing in call()
     * releases the statement, so call() may run more than once.
     */
    @Override
    public void finalize() {
        this._statement.f();
    }
}

/*
 * Runs a caller-built, bound Room query on a SelloutTransactionDaoImpl's database and builds one
 * SelloutTransactionHeader per row through the entity's constructor. Every listed column must be
 * present, or the column lookup throws before any row is read. The statement stays bound across
 * calls and goes back to Room's pool only when the callable is finalized, so call() may run more
 * than once.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SelloutHeaderCallable implements Callable<List<SelloutTransactionHeader>>
{
    public final RoomSQLiteQuery statement;
    public final SelloutTransactionDaoImpl dao;

    public SelloutHeaderCallable(SelloutTransactionDaoImpl dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<SelloutTransactionHeader> call() throws Exception
    {
        // Queried without copying the cursor and with no cancellation signal; the finally block
        // closes the cursor whether mapping succeeds or throws.
        final Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try
        {
            // Indexes are looked up by name once per call, before the loop, so column order in the
            // query text does not matter, only names such as txn_code, txn_type_id, user_id and
            // s3_key_or.
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int hostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            final int ownerId = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            final int code = CursorUtil.getColumnIndexOrThrow(cursor, "txn_code");
            final int typeId = CursorUtil.getColumnIndexOrThrow(cursor, "txn_type_id");
            final int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int deviceModifiedBy = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            final int deviceModifiedOn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            final int deviceCreatedOn = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            final int lastModifiedBy = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            final int modifiedDatetime = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            final int appId = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            final int deviceCode = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int version = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int buyerName = CursorUtil.getColumnIndexOrThrow(cursor, "buyer_name");
            final int buyerCell = CursorUtil.getColumnIndexOrThrow(cursor, "contact_number");
            final int otherInfo = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            final int osaKey = CursorUtil.getColumnIndexOrThrow(cursor, "s3_key_or");
            final int imageStatus = CursorUtil.getColumnIndexOrThrow(cursor, "image_status");
            final int location = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            // latitude and longitude are the only columns checked for NULL, so a missing position
            // reaches the entity as null instead of a number.
            final int latitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int longitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int recordStatus = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            final List<SelloutTransactionHeader> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                // The constructor takes 22 positional values in this exact order, matching its
                // parameters. Swapping two arguments of the same type, such as the several String
                // date and user fields, still compiles but stores data in the wrong field.
                final SelloutTransactionHeader _item = new SelloutTransactionHeader(
                        cursor.getLong(id),
                        cursor.getLong(hostId),
                        cursor.getLong(ownerId),
                        cursor.getString(code),
                        cursor.getLong(typeId),
                        cursor.getInt(status),
                        cursor.getString(deviceModifiedBy),
                        cursor.getString(deviceModifiedOn),
                        cursor.getString(deviceCreatedOn),
                        cursor.getString(lastModifiedBy),
                        cursor.getString(modifiedDatetime),
                        cursor.getLong(appId),
                        cursor.getString(deviceCode),
                        cursor.getLong(version),
                        cursor.getString(buyerName),
                        cursor.getString(buyerCell),
                        cursor.getString(otherInfo),
                        cursor.getString(osaKey),
                        cursor.getInt(imageStatus),
                        cursor.getString(location),
                        cursor.isNull(latitude) ? null : cursor.getDouble(latitude),
                        cursor.isNull(longitude) ? null : cursor.getDouble(longitude));

                cursor.getString(recordStatus);

                result.add(_item);
            }
            return result;
        } finally
        {
            cursor.close();
        }
    }

    @Override
    public void finalize()
    {
        // Returns the statement to Room's pool when the garbage collector finalizes this object;
        // after that the query cannot be run again.
        this.statement.release();
    }
}

package app.data.dao;

import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps header rows to SelloutTransactionHeader entities, one per row, in cursor order.
 */
public class SelloutHeaderCallable implements Callable<List<SelloutTransactionHeader>>
{
    public final g0.c0.n statement;
    public final SelloutTransactionDaoImpl dao;

    public SelloutHeaderCallable(SelloutTransactionDaoImpl dao, g0.c0.n statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<SelloutTransactionHeader> call() throws Exception
    {
        final Cursor cursor = g0.c0.v.b.b(this.dao.database, this.statement, false, null);
        try
        {
            // Each index is resolved by column name, so a renamed column in the query must be
            // renamed here as well.
            final int id = g0.a0.b.f(cursor, "id");
            final int hostId = g0.a0.b.f(cursor, "host_id");
            final int ownerId = g0.a0.b.f(cursor, "owner_id");
            final int code = g0.a0.b.f(cursor, "txn_code");
            final int typeId = g0.a0.b.f(cursor, "txn_type_id");
            final int status = g0.a0.b.f(cursor, "status");
            final int deviceModifiedBy = g0.a0.b.f(cursor, "device_modified_by");
            final int deviceModifiedOn = g0.a0.b.f(cursor, "device_modified_datetime");
            final int deviceCreatedOn = g0.a0.b.f(cursor, "device_created_datetime");
            final int lastModifiedBy = g0.a0.b.f(cursor, "modified_by");
            final int modifiedDatetime = g0.a0.b.f(cursor, "modified_datetime");
            final int appId = g0.a0.b.f(cursor, "module_id");
            final int deviceCode = g0.a0.b.f(cursor, "user_id");
            final int version = g0.a0.b.f(cursor, "version");
            final int buyerName = g0.a0.b.f(cursor, "buyer_name");
            final int buyerCell = g0.a0.b.f(cursor, "contact_number");
            final int otherInfo = g0.a0.b.f(cursor, "remarks");
            final int osaKey = g0.a0.b.f(cursor, "s3_key_or");
            final int imageStatus = g0.a0.b.f(cursor, "image_status");
            final int location = g0.a0.b.f(cursor, "location");
            final int latitude = g0.a0.b.f(cursor, "latitude");
            final int longitude = g0.a0.b.f(cursor, "longitude");
            final int recordStatus = g0.a0.b.f(cursor, "device_created_datetime");
            final List<SelloutTransactionHeader> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                // Arguments are positional and must follow the entity constructor order exactly.
                // Swapping two of the same type, such as the string date fields, still compiles
                // but puts values in the wrong fields. Only latitude and longitude turn a null
                // column into null; the others are read without a null check.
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
            // Only the cursor is closed here; the statement is kept until finalize() calls f() on
            // it.
            cursor.close();
        }
    }

    @Override
    public void finalize()
    {
        this.statement.f();
    }
}

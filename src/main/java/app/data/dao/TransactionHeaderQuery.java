/*
 * Loads at most one TransactionHeader from a prepared Room query run on the near-expiry header
 * DAO's database. Unlike the constructor-based mappers here, it builds the object with a
 * no-argument constructor and fills it through setters, one column at a time. call resolves all 23
 * column positions, reads only the first row and returns null when there is none. The cursor
 * closes in finally before the value is returned.
 */
package app.data.dao;

import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.inventory.model.TransactionHeader;

import java.util.concurrent.Callable;

public class TransactionHeaderQuery implements Callable<TransactionHeader>
    {
    public final TransactionNearExpiryHeaderDaoImpl database;

    public final RoomSQLiteQuery query;

    public TransactionHeaderQuery (TransactionNearExpiryHeaderDaoImpl nearExpiryTransactionDao, RoomSQLiteQuery roomSQLiteQuery)
        {
        this.database = nearExpiryTransactionDao;
        this.query = roomSQLiteQuery;
        }

    // Releases the query once this callable is collected.
    @Override
	public void finalize()
    {
        query.release();
    }

    @Override
    public TransactionHeader call () throws Exception
        {
        // These locals are declared before try so headerVoEntity can be returned after finally;
        // the valueOf ones are numbered in reverse order of use.
        TransactionHeader headerVoEntity;
        Integer valueOf;
        Double valueOf2;
        Double valueOf3;
        Double valueOf4;
        Double valueOf5;
        Long valueOf6;
        Long valueOf7;
        Long valueOf8;
        // The local cursor is called query and shadows the field, so the Room query must be named
        // as TransactionHeaderQuery.this.query; the bare name inside this initializer would refer
        // to the local itself. False and null mean no cursor copy and no cancellation signal.
        final Cursor query = androidx.room.util.DBUtil.query(database.database, TransactionHeaderQuery.this.query, false, null);
        try
            {
            // All lookups run before the cursor moves, so a result missing any of these 23 columns
            // throws even when no row matches.
            final int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "transaction_code");
            final int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "user_id");
            final int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "cycle_id");
            final int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "owner_id");
            final int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "device_modified_by");
            final int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "device_modified_datetime");
            final int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "device_created_datetime");
            final int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "start_location");
            final int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "start_latitude");
            final int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "start_longitude");
            final int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "end_location");
            final int columnIndexOrThrow13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "end_latitude");
            final int columnIndexOrThrow14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "end_longitude");
            final int columnIndexOrThrow15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "updated_by");
            final int columnIndexOrThrow16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "message_read");
            final int columnIndexOrThrow17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "message_read_datetime");
            final int columnIndexOrThrow18 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "created_by");
            final int columnIndexOrThrow19 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "version");
            final int columnIndexOrThrow20 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "module_id");
            final int columnIndexOrThrow21 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "modified_by");
            final int columnIndexOrThrow22 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "modified_datetime");
            final int columnIndexOrThrow23 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "status");
            // False on an empty result, giving null; when several rows match, later ones are never
            // read.
            if (query.moveToFirst ())
                {
                headerVoEntity = new TransactionHeader ();
                // id is boxed, so a NULL id is passed to setId as null rather than 0.
                if (query.isNull (columnIndexOrThrow))
                    {
                    valueOf8 = null;
                    }//end
                else
                    {
                    valueOf8 = Long.valueOf (query.getLong (columnIndexOrThrow));
                    }//end
                headerVoEntity.setId (valueOf8);
                // transaction_code is stored as the header's code.
                headerVoEntity.setCode (query.getString (columnIndexOrThrow2));
                // user_id and cycle_id get the same NULL-to-null treatment.
                if (query.isNull (columnIndexOrThrow3))
                    {
                    valueOf7 = null;
                    }//end
                else
                    {
                    valueOf7 = Long.valueOf (query.getLong (columnIndexOrThrow3));
                    }//end
                headerVoEntity.setUserId (valueOf7);
                if (query.isNull (columnIndexOrThrow4))
                    {
                    valueOf6 = null;
                    }//end
                else
                    {
                    valueOf6 = Long.valueOf (query.getLong (columnIndexOrThrow4));
                    }//end
                headerVoEntity.setCycleId (valueOf6);
                // owner_id, by contrast, goes through getLong with no null check, so setOwnerId
                // always receives a primitive.
                headerVoEntity.setOwnerId (query.getLong (columnIndexOrThrow5));
                // The device and start location text columns pass straight through getString.
                headerVoEntity.setDeviceModifiedBy (query.getString (columnIndexOrThrow6));
                headerVoEntity.setDeviceModifiedDatetime (query.getString (columnIndexOrThrow7));
                headerVoEntity.setDeviceCreatedDatetime (query.getString (columnIndexOrThrow8));
                headerVoEntity.setStartLocation (query.getString (columnIndexOrThrow9));
                // Start and end coordinates each become a boxed Double, null when the column is
                // NULL; for example, NULL start_latitude and 3.5 start_longitude give null and
                // 3.5.
                if (query.isNull (columnIndexOrThrow10))
                    {
                    valueOf5 = null;
                    }//end
                else
                    {
                    valueOf5 = Double.valueOf (query.getDouble (columnIndexOrThrow10));
                    }//end
                headerVoEntity.setStartLatitude (valueOf5);
                if (query.isNull (columnIndexOrThrow11))
                    {
                    valueOf4 = null;
                    }//end
                else
                    {
                    valueOf4 = Double.valueOf (query.getDouble (columnIndexOrThrow11));
                    }//end
                headerVoEntity.setStartLongitude (valueOf4);
                headerVoEntity.setEndLocation (query.getString (columnIndexOrThrow12));
                if (query.isNull (columnIndexOrThrow13))
                    {
                    valueOf3 = null;
                    }//end
                else
                    {
                    valueOf3 = Double.valueOf (query.getDouble (columnIndexOrThrow13));
                    }//end
                headerVoEntity.setEndLatitude (valueOf3);
                if (query.isNull (columnIndexOrThrow14))
                    {
                    valueOf2 = null;
                    }//end
                else
                    {
                    valueOf2 = Double.valueOf (query.getDouble (columnIndexOrThrow14));
                    }//end
                headerVoEntity.setEndLongitude (valueOf2);
                headerVoEntity.setUpdatedBy (query.getString (columnIndexOrThrow15));
                // message_read is an Integer, so NULL stays null instead of becoming 0.
                if (query.isNull (columnIndexOrThrow16))
                    {
                    valueOf = null;
                    }//end
                else
                    {
                    valueOf = Integer.valueOf (query.getInt (columnIndexOrThrow16));
                    }//end
                headerVoEntity.setMessageRead (valueOf);
                headerVoEntity.setMessageReadDatetime (query.getString (columnIndexOrThrow17));
                headerVoEntity.setCreatedBy (query.getString (columnIndexOrThrow18));
                // version is read as a long and module_id as an int, neither null-checked; status,
                // read last, is also a plain int.
                headerVoEntity.setVersion (query.getLong (columnIndexOrThrow19));
                headerVoEntity.setModuleId (query.getInt (columnIndexOrThrow20));
                headerVoEntity.setModifiedBy (query.getString (columnIndexOrThrow21));
                headerVoEntity.setModifiedDateTime (query.getString (columnIndexOrThrow22));
                headerVoEntity.setStatus (query.getInt (columnIndexOrThrow23));
                }//end
            else
                {
                // Callers must treat null as no matching header.
                headerVoEntity = null;
                }//end
            }
        finally
            {
            // Runs on success and on any exception from mapping, so the cursor does not outlive
            // call.
            query.close ();
            }
        // Reached only when the try block completed, so headerVoEntity is either the filled header
        // or null.
        return headerVoEntity;
        }
    }

package app.data.dao;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.inventory.model.TransactionHeader;

import java.util.concurrent.Callable;

/**
 * Loads at most one TransactionHeader: the first row of the query, or null when there is none.
 */
public class TransactionHeaderQuery implements Callable<TransactionHeader>
    {
    public final NearExpiryTransactionDao database;

    public final RoomSQLiteQuery query;

    public TransactionHeaderQuery (NearExpiryTransactionDao nearExpiryTransactionDao, RoomSQLiteQuery roomSQLiteQuery)
        {
        this.database = nearExpiryTransactionDao;
        this.query = roomSQLiteQuery;
        }

    // Releases the query once this callable is collected.
    @Override
	public void finalize()
    {
        query.f ();
    }

    @Override
    public TransactionHeader call () throws Exception
        {
        TransactionHeader headerVoEntity;
        Integer valueOf;
        Double valueOf2;
        Double valueOf3;
        Double valueOf4;
        Double valueOf5;
        Long valueOf6;
        Long valueOf7;
        Long valueOf8;
        // This local cursor shadows the query field, so the field is reached as
        // TransactionHeaderQuery.this.query. Inside this method a bare query means the cursor.
        final Cursor query = g0.c0.v.b.b (database.database, TransactionHeaderQuery.this.query, false, null);
        try
            {
            final int columnIndexOrThrow = g0.a0.b.f (query, "id");
            final int columnIndexOrThrow2 = g0.a0.b.f (query, "transaction_code");
            final int columnIndexOrThrow3 = g0.a0.b.f (query, "user_id");
            final int columnIndexOrThrow4 = g0.a0.b.f (query, "cycle_id");
            final int columnIndexOrThrow5 = g0.a0.b.f (query, "owner_id");
            final int columnIndexOrThrow6 = g0.a0.b.f (query, "device_modified_by");
            final int columnIndexOrThrow7 = g0.a0.b.f (query, "device_modified_datetime");
            final int columnIndexOrThrow8 = g0.a0.b.f (query, "device_created_datetime");
            final int columnIndexOrThrow9 = g0.a0.b.f (query, "start_location");
            final int columnIndexOrThrow10 = g0.a0.b.f (query, "start_latitude");
            final int columnIndexOrThrow11 = g0.a0.b.f (query, "start_longitude");
            final int columnIndexOrThrow12 = g0.a0.b.f (query, "end_location");
            final int columnIndexOrThrow13 = g0.a0.b.f (query, "end_latitude");
            final int columnIndexOrThrow14 = g0.a0.b.f (query, "end_longitude");
            final int columnIndexOrThrow15 = g0.a0.b.f (query, "updated_by");
            final int columnIndexOrThrow16 = g0.a0.b.f (query, "message_read");
            final int columnIndexOrThrow17 = g0.a0.b.f (query, "message_read_datetime");
            final int columnIndexOrThrow18 = g0.a0.b.f (query, "created_by");
            final int columnIndexOrThrow19 = g0.a0.b.f (query, "version");
            final int columnIndexOrThrow20 = g0.a0.b.f (query, "module_id");
            final int columnIndexOrThrow21 = g0.a0.b.f (query, "modified_by");
            final int columnIndexOrThrow22 = g0.a0.b.f (query, "modified_datetime");
            final int columnIndexOrThrow23 = g0.a0.b.f (query, "status");
            // Only the first row is used and extra rows are ignored.
            if (query.moveToFirst ())
                {
                // The header is filled through setters, so the order of these calls does not
                // matter, unlike in the constructor-based queries. Each setter must still get the
                // value from its own column.
                headerVoEntity = new TransactionHeader ();
                // id, user_id and cycle_id may be NULL and are then stored as null Long values.
                // owner_id below is read as a primitive with no null check.
                if (query.isNull (columnIndexOrThrow))
                    {
                    valueOf8 = null;
                    }//end
                else
                    {
                    valueOf8 = Long.valueOf (query.getLong (columnIndexOrThrow));
                    }//end
                headerVoEntity.setId (valueOf8);
                headerVoEntity.setCode (query.getString (columnIndexOrThrow2));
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
                headerVoEntity.setOwnerId (query.getLong (columnIndexOrThrow5));
                headerVoEntity.setDeviceModifiedBy (query.getString (columnIndexOrThrow6));
                headerVoEntity.setDeviceModifiedDatetime (query.getString (columnIndexOrThrow7));
                headerVoEntity.setDeviceCreatedDatetime (query.getString (columnIndexOrThrow8));
                headerVoEntity.setStartLocation (query.getString (columnIndexOrThrow9));
                // NULL coordinates and message_read stay null rather than becoming a number.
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
                // version, module_id and status come last in this column list. module_id is read
                // with getInt here, while the share-of-shelf queries read it with getLong.
                headerVoEntity.setVersion (query.getLong (columnIndexOrThrow19));
                headerVoEntity.setModuleId (query.getInt (columnIndexOrThrow20));
                headerVoEntity.setModifiedBy (query.getString (columnIndexOrThrow21));
                headerVoEntity.setModifiedDateTime (query.getString (columnIndexOrThrow22));
                headerVoEntity.setStatus (query.getInt (columnIndexOrThrow23));
                }//end
            else
                {
                headerVoEntity = null;
                }//end
            }
        finally
            {
            // Runs on every path, including when a setter or column read throws.
            query.close ();
            }
        // Null means the query returned no rows.
        return headerVoEntity;
        }
    }

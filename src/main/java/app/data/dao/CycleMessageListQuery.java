/*
 * Runs a prepared Room query on the share-of-shelf DAO's database and turns each row into a
 * VoidedTransactionListItem built from the cycle_description, message and status columns. The
 * cursor is closed in finally, so a missing column or a failed read still frees it.
 */
package app.data.dao;

import app.inventory.data.dao.ShareOfShelfHeaderDao_Impl;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.data.ui.VoidedTransactionListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CycleMessageListQuery implements Callable<List<VoidedTransactionListItem>>
    {
    public final ShareOfShelfHeaderDao_Impl database;

    public final RoomSQLiteQuery query;

    public CycleMessageListQuery (ShareOfShelfHeaderDao_Impl dao, RoomSQLiteQuery roomSQLiteQuery)
        {
        this.database = dao;
        this.query = roomSQLiteQuery;
        }
    // Releases the query once this callable is collected.
    @Override
    public void finalize()
    {
        query.release();
    }

    @Override
    public List<VoidedTransactionListItem> call () throws Exception
        {
        // The local cursor is named query and hides the field, so the Room query is reached
        // through CycleMessageListQuery.this; false and null ask for no cursor copy and no
        // cancellation signal.
        final Cursor query = androidx.room.util.DBUtil.query(database.__db, CycleMessageListQuery.this.query, false, null);
        try
            {
            // Each lookup throws if the result lacks that column, before any row is read.
            final int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "cycle_description");
            final int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "message");
            final int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "status");
            final ArrayList<VoidedTransactionListItem> arrayList = new ArrayList<> (query.getCount ());
            while (query.moveToNext ())
                {
                // Constructor order is description, message, status; an empty result gives an
                // empty list, not null.
                arrayList.add (new VoidedTransactionListItem (query.getString (columnIndexOrThrow), query.getString (columnIndexOrThrow2), query.getInt (columnIndexOrThrow3)));
                }//end
            return arrayList;
            }//end
        finally
            {
            query.close ();
            }//end
        }//end
    }

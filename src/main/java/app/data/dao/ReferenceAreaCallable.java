/*
 * Maps each row of a caller-bound Room query, run on a TransactionDaoImpl's database, to a
 * NamedRecord holding a header id, a reference number and an area description. The query must
 * expose header_id, reference_number and area_description, or the column lookup throws before any
 * row is read. The statement is released only on finalization, so repeated calls reuse the same
 * bound query.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.NamedRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ReferenceAreaCallable implements Callable<List<NamedRecord>>
{
    public final RoomSQLiteQuery statement;
    public final TransactionDaoImpl dao;

    public ReferenceAreaCallable(TransactionDaoImpl dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<NamedRecord> call() throws Exception
    {
        // The cursor is closed in finally on every path, but the statement stays bound for later
        // calls.
        final Cursor cursor = DBUtil.query(this.dao.db, this.statement, false, null);
        try
        {
            final int headerId = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            final int reference = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            final int area = CursorUtil.getColumnIndexOrThrow(cursor, "area_description");
            final List<NamedRecord> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final NamedRecord item = new NamedRecord();
                // header_id becomes the record's id, reference_number its code and
                // area_description its name.
                item.id = cursor.getLong(headerId);
                item.code = cursor.getString(reference);
                item.name = cursor.getString(area);
                result.add(item);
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
        this.statement.release();
    }
}

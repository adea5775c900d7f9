/*
 * Runs a caller-bound Room query on a TransactionDaoImpl's database and turns each row into a
 * ListItemModel describing a transaction type together with its header. The query must return
 * type_id, description, header_id, status, is_required, item_count and sequence. call() may repeat
 * because the statement is released only on finalization.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.ListItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TransactionTypeCallable implements Callable<List<ListItemModel >>
{
    public final RoomSQLiteQuery statement;
    public final TransactionDaoImpl dao;

    public TransactionTypeCallable(TransactionDaoImpl dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<ListItemModel> call() throws Exception
    {
        // The cursor is closed in finally on every path; the statement stays open for later calls.
        final Cursor cursor = DBUtil.query(this.dao.db, this.statement, false, null);
        try
        {
            final int typeId = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            final int description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int headerId = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            final int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int mandatory = CursorUtil.getColumnIndexOrThrow(cursor, "is_required");
            final int completion = CursorUtil.getColumnIndexOrThrow(cursor, "item_count");
            final int sequence = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            final List<ListItemModel> result = new ArrayList<ListItemModel>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final ListItemModel item = new ListItemModel();
                // Fields take generic names: type_id fills itemId, is_required fills typeCode,
                // item_count fills stateCode and sequence fills priority. The two ids are read as
                // longs and the others as ints.
                item.itemId = cursor.getLong(typeId);
                item.name = cursor.getString(description);
                item.headerId = cursor.getLong(headerId);
                cursor.getInt(status);
                item.typeCode = cursor.getInt(mandatory);
                item.stateCode = cursor.getInt(completion);
                item.priority = cursor.getInt(sequence);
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
        // Releases the pooled statement only when the object is finalized.
        this.statement.release();
    }
}

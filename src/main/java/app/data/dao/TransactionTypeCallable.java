package app.data.dao;

import android.database.Cursor;

import app.data.ui.ListItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the list of transaction types with header, required flag, item count and sequence. Column
 * names differ from field names here: is_required fills isRequired and item_count fills itemCount.
 */
public class TransactionTypeCallable implements Callable<List<ListItemModel >>
{
    public final g0.c0.n statement;
    public final TransactionDaoImpl dao;

    public TransactionTypeCallable(TransactionDaoImpl dao, g0.c0.n statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<ListItemModel> call() throws Exception
    {
        final Cursor cursor = g0.c0.v.b.b(this.dao.db, this.statement, false, null);
        try
        {
            // Indexes are resolved by name before the loop, so renaming a column in the query
            // means renaming it here too.
            final int typeId = g0.a0.b.f(cursor, "type_id");
            final int description = g0.a0.b.f(cursor, "description");
            final int headerId = g0.a0.b.f(cursor, "header_id");
            final int status = g0.a0.b.f(cursor, "status");
            final int mandatory = g0.a0.b.f(cursor, "is_required");
            final int completion = g0.a0.b.f(cursor, "item_count");
            final int sequence = g0.a0.b.f(cursor, "sequence");
            final List<ListItemModel> result = new ArrayList<ListItemModel>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final ListItemModel item = new ListItemModel();
                item.typeId = cursor.getLong(typeId);
                item.description = cursor.getString(description);
                item.headerId = cursor.getLong(headerId);
                cursor.getInt(status);
                item.isRequired = cursor.getInt(mandatory);
                item.itemCount = cursor.getInt(completion);
                item.sequence = cursor.getInt(sequence);
                result.add(item);
            }
            return result;
        } finally
        {
            // Only the cursor closes here; the statement is kept for later calls, and f() is
            // called on it from finalize().
            cursor.close();
        }
    }

    @Override
    public void finalize()
    {
        this.statement.f();
    }
}

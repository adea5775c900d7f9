package app.data.dao;

import android.database.Cursor;

import app.data.ui.ItemSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps cycle summary rows to ItemSummary objects, using the statement given at construction.
 */
public class CycleSummaryCallable implements Callable<List<ItemSummary>>
{
    public final g0.c0.n statement;
    public final TransactionDaoImpl dao;

    public CycleSummaryCallable(TransactionDaoImpl dao, g0.c0.n statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<ItemSummary> call() throws Exception
    {
        final Cursor cursor = g0.c0.v.b.b(this.dao.db, this.statement, false, null);
        try
        {
            // Column positions are looked up by name once, so the query may return its columns in
            // any order.
            final int cycleName = g0.a0.b.f(cursor, "cycle_name");
            final int cycleId = g0.a0.b.f(cursor, "cycle_id");
            final int ownerId = g0.a0.b.f(cursor, "owner_id");
            final int status = g0.a0.b.f(cursor, "status");
            final int modifiedBy = g0.a0.b.f(cursor, "modified_by");
            final int modifiedDate = g0.a0.b.f(cursor, "modified_date");
            final int isModified = g0.a0.b.f(cursor, "is_modified");
            List<ItemSummary> result = new ArrayList<ItemSummary>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final ItemSummary item = new ItemSummary();
                item.cycleName = cursor.getString(cycleName);

                // A null cycle_id becomes a null Long; the other columns are read without a null
                // check.
                item.cycleId = cursor.isNull(cycleId) ? null : cursor.getLong(cycleId);
                item.ownerId = cursor.getLong(ownerId);
                item.status = cursor.getInt(status);
                item.modifiedBy = cursor.getString(modifiedBy);
                item.modifiedDate = cursor.getString(modifiedDate);
                final int tmpIsModified;
                tmpIsModified = cursor.getInt(isModified);

                result.add(item);
            }
            return result;
        } finally
        {
            // Only the cursor is closed here; the statement stays for later calls, and f() is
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

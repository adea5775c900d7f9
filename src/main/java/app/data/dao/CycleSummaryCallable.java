/*
 * Runs a caller-bound Room query on a TransactionDaoImpl's database and maps each row to an
 * ItemSummary. The query must return cycle_name, cycle_id, owner_id, status, modified_by,
 * modified_date and is_modified, or the column lookup throws. The statement is released only on
 * finalization, so call() can run repeatedly on the same bound query.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.ItemSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CycleSummaryCallable implements Callable<List<ItemSummary>>
{
    public final RoomSQLiteQuery statement;
    public final TransactionDaoImpl dao;

    public CycleSummaryCallable(TransactionDaoImpl dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<ItemSummary> call() throws Exception
    {
        // No cursor copy and no cancellation signal; the finally block closes the cursor even when
        // mapping throws.
        final Cursor cursor = DBUtil.query(this.dao.db, this.statement, false, null);
        try
        {
            final int cycleName = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_name");
            final int cycleId = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            final int ownerId = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            final int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int modifiedBy = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            final int modifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            final int isModified = CursorUtil.getColumnIndexOrThrow(cursor, "is_modified");
            List<ItemSummary> result = new ArrayList<ItemSummary>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final ItemSummary item = new ItemSummary();
                item.label = cursor.getString(cycleName);

                // cycle_id is checked with isNull, so a NULL stays null in the nullable parentId.
                item.parentId = cursor.isNull(cycleId) ? null : cursor.getLong(cycleId);
                // The summary fields take generic names: owner_id fills quantity, status fills
                // position, modified_by fills code and modified_date fills description.
                item.quantity = cursor.getLong(ownerId);
                item.position = cursor.getInt(status);
                item.code = cursor.getString(modifiedBy);
                item.description = cursor.getString(modifiedDate);
                final int tmpIsModified;
                tmpIsModified = cursor.getInt(isModified);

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

/*
 * Runs one prepared Room query and turns every result row into a SelectableOption, as a Callable.
 * The query comes in through the constructor and stays owned by the loader until the loader is
 * finalized.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.ui.SelectableOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ItemSelectionLoader implements Callable<List<SelectableOption>> {
    public final TransactionNotCarriedDaoImpl owner;

    public final RoomSQLiteQuery statement;

    public ItemSelectionLoader(TransactionNotCarriedDaoImpl transactionNotCarriedDao_Impl, RoomSQLiteQuery RoomSQLiteQuery) {
        this.owner = transactionNotCarriedDao_Impl;
        this.statement = RoomSQLiteQuery;
    }

    @Override
    public void finalize() {
        // Release happens only at finalization and not after call, so call can run again and again
        // on the same bound query.
        this.statement.release();
    }

    @Override
    public List<SelectableOption> call() throws Exception {
        // Reads through the owning DAO's database with no cursor copy and no cancellation signal.
        // The finally block closes the cursor even if a lookup below throws.
        Cursor cursor = DBUtil.query(this.owner.db, this.statement, false, null);
        try {
            // Each lookup throws when the result lacks that column, so the query must return
            // columns under exactly these names.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "carried");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "is_selectable");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "is_selected");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                SelectableOption selectableOption = new SelectableOption();
                selectableOption.id = cursor.getLong(columnIndex);
                selectableOption.shortName = cursor.getString(columnIndex2);
                selectableOption.carriedAmount = cursor.getLong(columnIndex3);
                boolean z = false;
                // Any nonzero integer counts as true, so 2 and -1 both give selectable.
                // is_selected below is read the same way.
                if (cursor.getInt(columnIndex4) != 0) {
                    z = true;
                }
                selectableOption.selectable = z;
                z = cursor.getInt(columnIndex5) != 0;
                selectableOption.selected = z;
                arrayList.add(selectableOption);
            }
            // An empty result gives an empty list, not null.
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}

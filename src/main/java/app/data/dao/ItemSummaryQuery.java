/*
 * Paged data source that turns each page of a Room query into ItemPrice rows holding id, code,
 * long name and current price.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import app.data.ui.ItemPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged source whose query must return the columns id, code, long_name and current_price, since
 * convertRows() looks each of them up by name.
 */
public class ItemSummaryQuery extends LimitOffsetDataSource<ItemPrice> {
    /**
     * Only the database, statement, transaction flag and table names reach LimitOffsetDataSource,
     * which pages the statement with LIMIT and OFFSET and invalidates the source when a listed
     * table changes.
     */
    public ItemSummaryQuery(InventoryItemDataSourceFactory inventoryItemDataSourceFactory, RoomDatabase _db, RoomSQLiteQuery _statement, boolean _inTransaction, String... tableNames) {
        super(_db, _statement, _inTransaction, tableNames);
    }

    @Override
    protected List<ItemPrice> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
        final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
        final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(cursor, "current_price");
        // Called once per loaded page with a cursor over just that page; the list is sized to its
        // row count.
        final List<ItemPrice> _result = new ArrayList<ItemPrice>(cursor.getCount());
        while(cursor.moveToNext()) {
            final ItemPrice _item;
            _item = new ItemPrice();
            _item.setId(cursor.getLong(_cursorIndexOfId));
            _item.setCode(cursor.getString(_cursorIndexOfCode));
            // The item's long_name, not a short name, becomes the ItemPrice name.
            _item.setName(cursor.getString(_cursorIndexOfLongName));
            _item.setCurrentPrice(cursor.getDouble(_cursorIndexOfCurrentPrice));
            _result.add(_item);
        }
        return _result;
    }
}

/*
 * Turns the rows of a caller-supplied query on the owning not-carried DAO's database into
 * ItemNotCarried objects. Column positions are resolved by name once, then each row is copied
 * field by field into a new object, with NULL kept as null for id and user_id. The result is a raw
 * Object holding that list, and the query is not released by call().
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.inventory.model.ItemNotCarried;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserItemLoader implements Callable {
    public final TransactionNotCarriedDaoImpl owner;
    public final RoomSQLiteQuery query;

    public UserItemLoader(TransactionNotCarriedDaoImpl pusercarDaoImpl, RoomSQLiteQuery pquery) {
        this.owner = pusercarDaoImpl;
        this.query = pquery;
    }

    @Override
    public Object call() throws Exception {
        // The DAO's db field supplies the database; the cursor is not copied, and the read cannot
        // be cancelled.
        Cursor _cursor = DBUtil.query(owner.db, this.query, false, null);
        try {
            // A query missing any of these thirteen columns throws here, before any row is mapped.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            int _cursorIndexOfIsNotCarried = CursorUtil.getColumnIndexOrThrow(_cursor, "is_not_carried");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            int _cursorIndexOfDeviceModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            int _cursorIndexOfDeviceCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Presized to the row count; an empty result gives an empty list.
            List<ItemNotCarried> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ItemNotCarried _item = new ItemNotCarried();
                // Only id and user_id are checked with isNull; the other numeric columns go to
                // primitive setters.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUserId)));
                _item.setItemId(_cursor.getLong(_cursorIndexOfItemId));
                // is_not_carried is read as a long and passed on unchanged; no value is mapped or
                // checked here.
                _item.setIsNotCarried(_cursor.getLong(_cursorIndexOfIsNotCarried));
                _item.setOwnerId(_cursor.getLong(_cursorIndexOfOwnerId));
                _item.setDeviceModifiedBy(_cursor.getString(_cursorIndexOfDeviceModifiedBy));
                _item.setDeviceModifiedDatetime(_cursor.getString(_cursorIndexOfDeviceModifiedDateTime));
                _item.setDeviceCreatedDatetime(_cursor.getString(_cursorIndexOfDeviceCreatedDateTime));
                _item.setVersion(_cursor.getLong(_cursorIndexOfVersion));
                _item.setModuleId(_cursor.getInt(_cursorIndexOfModuleId));
                _item.setModifiedBy(_cursor.getString(_cursorIndexOfModifiedBy));
                _item.setModifiedDateTime(_cursor.getString(_cursorIndexOfModifiedDateTime));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when mapping fails partway.
            _cursor.close();

        }
    }

    // The query is released only when this loader is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}

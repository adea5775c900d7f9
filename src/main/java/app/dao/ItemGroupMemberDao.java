/*
 * Maps the rows of the table named in the constructor to Counters objects and can empty that
 * table; readList works on a cursor the caller has already opened.
 */
package app.dao;

import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Counters;
import app.survey.schema.ItemGroupColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class ItemGroupMemberDao extends DatabaseHolder  {

    public ItemGroupMemberDao(Context context) {
        this.context = context;
        this.name = "m";
    }

    /**
     * The Counters fields hold the row's ids under their own names: created is ITEM_GROUP_ID,
     * updated is ITEM_ID and deleted is SEQUENCE_NO. No rows gives null, and the cursor is closed
     * once reading ends.
     */
    public ArrayList<Counters> readList(Cursor cursor) {
        ArrayList<Counters> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Counters>();
            do {
                Counters item = new Counters();
                item.created = cursor.getLong(cursor.getColumnIndex(ItemGroupColumn.ITEM_GROUP_ID.toString()));
                item.updated = cursor
                        .getLong(cursor
                                .getColumnIndex(ItemGroupColumn.ITEM_ID
                                        .toString()));
                item.deleted = cursor
                        .getLong(cursor
                                .getColumnIndex(ItemGroupColumn.SEQUENCE_NO
                                        .toString()));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Removes every row because there is no WHERE clause. A failure is only printed, so callers
     * get no signal that it happened.
     */
    public void deleteAll() {
        StringBuilder strg = StringUtils.newBuilderFrom("DELETE FROM ");
        strg.append(this.name);
        String sql = strg.toString();
        this.openDatabase();
        try {
            this.database.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

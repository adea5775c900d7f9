/*
 * Reads the rows of the table named in the constructor that belong to one item ID and turns them
 * into Session objects, either through findByItemId or through its alias getCriteria.
 */
package app.dao;

import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Session;
import app.survey.schema.ItemTypeColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class ItemCaptionDao extends DatabaseHolder   {

    public ItemCaptionDao(Context context) {
        this.context = context;
        this.name = "j";
    }

    /**
     * Each row gives a Session with key from ID and token from CAPTION. An empty result returns
     * null instead of an empty list, and the cursor is closed in both cases.
     */
    public ArrayList<Session> readList(Cursor cursor) {
        ArrayList<Session> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Session>();
            do {
                Session item = new Session();
                item.key = cursor.getLong(cursor.getColumnIndex(ItemTypeColumn.ID
                        .toString()));
                cursor
                        .getLong(cursor
                                .getColumnIndex(ItemTypeColumn.ITEM_ID
                                        .toString()));
                item.token = cursor.getString(cursor.getColumnIndex(ItemTypeColumn.CAPTION
                        .toString()));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * The item ID is written into the SQL as a number. ITEM_ID is appended as an enum, which
     * StringBuilder turns into its toString text. Errors are printed and give null, the same
     * result as no rows.
     */
    public ArrayList<Session> findByItemId(long itemId) {
        String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
                .append(this.name).append(" WHERE ")
                .append(ItemTypeColumn.ITEM_ID)
                .append(" = ").append(String.valueOf(itemId)).toString();
        this.openDatabase();
        ArrayList<Session> list = null;
        try {
            Cursor cursor = this.database.rawQuery(sql, null);
            list = readList(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /** The name ItemViewBuilder reads an item's grid criteria by. */
    public ArrayList<Session> getCriteria(long itemId) {
        return findByItemId(itemId);
    }
}

package app.dao;

import android.content.Context;
import android.database.Cursor;

import app.database.DatabaseHolder;
import app.survey.schema.ItemPropertyColumn;
import app.util3.StringUtils;

/**
 * DAO over the item property table "n" (ItemPropertyColumn): one VALUE per item and property
 * CODE.
 */
public class ItemPropertyDao extends DatabaseHolder {

    public ItemPropertyDao(Context context) {
        this.context = context;
        this.name = "n";
    }

    /**
     * Returns a String or null. An empty VALUE, no matching row, or any exception all give null.
     */
    public Object getValue(long itemId, String code) {
        String sql = StringUtils.newBuilderFrom("SELECT ").append(ItemPropertyColumn.VALUE.toString())
                .append(" FROM ").append(this.name)
                .append(" WHERE ").append(ItemPropertyColumn.CODE.toString()).append(" = ?")
                .append(" AND ").append(ItemPropertyColumn.ITEM_ID.toString()).append(" = ?").toString();
        this.openDatabase();
        String value = null;
        try {
            Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(code), String.valueOf(itemId)});
            if (cursor.moveToFirst()) {
                String text = cursor.getString(0);
                value = text != null && text.length() > 0 ? text : null;
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
}

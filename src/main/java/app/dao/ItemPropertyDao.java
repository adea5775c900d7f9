package app.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Credentials;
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

    /**
     * Reads one row: user holds CODE, password holds VALUE and domain holds PROPERTY_DESCRIPTION.
     */
    public Credentials readRow(Cursor cursor) {
        Credentials item = new Credentials();
        item.user = cursor.getString(cursor.getColumnIndex(ItemPropertyColumn.CODE.toString()));
        item.password = cursor.getString(cursor.getColumnIndex(ItemPropertyColumn.VALUE.toString()));
        item.domain = cursor.getString(cursor.getColumnIndex(ItemPropertyColumn.PROPERTY_DESCRIPTION.toString()));
        return item;
    }

    /**
     * The property with the given code of one item, or null when there is none or the query
     * throws.
     */
    public Object findCredentials(long itemId, String code) {
        String sql = StringUtils.newBuilderFrom("SELECT * FROM ").append(this.name)
                .append(" WHERE ").append(ItemPropertyColumn.CODE.toString()).append(" = ?")
                .append(" AND ").append(ItemPropertyColumn.ITEM_ID.toString()).append(" = ?").toString();
        this.openDatabase();
        Credentials item = null;
        try {
            Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(code), String.valueOf(itemId)});
            if (cursor.moveToFirst()) {
                item = readRow(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Every property of one item; null, not an empty list, when there are none or the query
     * throws.
     */
    public ArrayList<Credentials> findByItemId(long itemId) {
        String sql = StringUtils.newBuilderFrom("SELECT * FROM ").append(this.name)
                .append(" WHERE ").append(ItemPropertyColumn.ITEM_ID.toString()).append(" = ?").toString();
        this.openDatabase();
        ArrayList<Credentials> list = null;
        try {
            Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(itemId)});
            if (cursor.moveToFirst()) {
                list = new ArrayList<Credentials>();
                do {
                    list.add(readRow(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }
}

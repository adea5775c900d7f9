/*
 * Reads rows of the table named in the constructor into Note objects, either every row for an item
 * ID or the first row that matches both an item ID and a value, and can delete all rows. The
 * finders call openDatabase, run raw SQL and pass the cursor to readList or readItem, and both of
 * those close it.
 */
package app.dao;

import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Note;
import app.survey.schema.ConditionalItemColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class ItemValueDao extends DatabaseHolder {

    public ItemValueDao(Context context) {
        this.context = context;
        this.name = "l";
    }

    /**
     * This column mapping is shared with readItem: key is ITEM_ID, priority is VALUE_ID read as an
     * int, text is VALUE, and tag is CHILD_ITEM_ID read as a string. When no row exists the method
     * returns null, not an empty list.
     */
    public ArrayList<Note> readList(Cursor cursor) {
        ArrayList<Note> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Note>();
            do {
                Note item = new Note();
                item.key = cursor.getLong(cursor.getColumnIndex(ConditionalItemColumn.ITEM_ID.toString()));
                item.priority = cursor
                        .getInt(cursor
                                .getColumnIndex(ConditionalItemColumn.VALUE_ID.toString()));
                item.text = cursor.getString(cursor.getColumnIndex(ConditionalItemColumn.VALUE.toString()));
                item.tag = cursor
                        .getString(cursor
                                .getColumnIndex(ConditionalItemColumn.CHILD_ITEM_ID.toString()));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Maps only the first row of the cursor, so extra matches are dropped; no row gives null.
     */
    public Object readItem(Cursor cursor) {
        Note item = null;
        if (cursor.moveToFirst()) {
            item = new Note();
            item.key = cursor.getLong(cursor.getColumnIndex(ConditionalItemColumn.ITEM_ID.toString()));
            item.priority = cursor
                    .getInt(cursor
                            .getColumnIndex(ConditionalItemColumn.VALUE_ID.toString()));
            item.text = cursor.getString(cursor.getColumnIndex(ConditionalItemColumn.VALUE.toString()));
            item.tag = cursor
                    .getString(cursor
                            .getColumnIndex(ConditionalItemColumn.CHILD_ITEM_ID.toString()));
        }
        cursor.close();
        return item;
    }

    public ArrayList<Note> findByItemId(long itemId) {
        StringBuilder strg = StringUtils.newBuilderFrom("SELECT * FROM ");
        strg.append(this.name);
        strg.append(" WHERE ");
        strg.append(ConditionalItemColumn.ITEM_ID.toString());
        // The item ID is a long, so it is formatted into the SQL text rather than bound as a
        // parameter.
        strg.append(" = " + String.valueOf(itemId));
        String sql = strg.toString();
        this.openDatabase();
        ArrayList<Note> list = null;
        try {
            Cursor cursor = this.database.rawQuery(sql, null);
            list = readList(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Only the value is bound as a parameter. For item 5 and value "A", the query matches rows
     * whose ITEM_ID column equals 5 and whose VALUE column equals the bound "A", and only the
     * first such row is mapped.
     */
    public Object findByItemIdAndValue(long itemId, String value) {
        StringBuilder strg = StringUtils.newBuilderFrom("SELECT * FROM ");
        strg.append(this.name);
        strg.append(" WHERE ");
        strg.append(ConditionalItemColumn.ITEM_ID.toString());
        strg.append(" = ");
        strg.append(String.valueOf(itemId));
        strg.append(" AND ");
        strg.append(ConditionalItemColumn.VALUE);
        strg.append(" = ?");
        String sql = strg.toString();
        this.openDatabase();
        Note count = null;
        try {
            count = (Note) readItem(this.database.rawQuery(sql, new String[]{String.valueOf(value)}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Clears the whole table; any exception is printed and not rethrown.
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

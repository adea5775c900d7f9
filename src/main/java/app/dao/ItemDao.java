package app.dao;

import android.content.Context;
import android.database.Cursor;

import app.database.DatabaseHolder;
import app.model2.Document;
import app.survey.schema.ItemColumn;
import app.survey.schema.ItemPropertyColumn;
import app.util3.StringUtils;

/**
 * DAO over the item table "p" (ItemColumn). ItemSyncer writes its rows directly through name and
 * database.
 */
public class ItemDao extends DatabaseHolder {

    public ItemDao(Context context) {
        this.context = context;
        this.name = "p";
    }

    /**
     * Reads only the first row and returns null when there is none. The item's properties (table
     * "n") are put into extras by CODE. Always closes the cursor.
     */
    public Object readItem(Cursor cursor) {
        Document item = null;
        if (cursor.moveToFirst()) {
            item = new Document();
            item.timestamp = cursor.getLong(cursor.getColumnIndex(ItemColumn.ID.toString()));
            item.kind = cursor.getInt(cursor.getColumnIndex(ItemColumn.TYPE.toString()));
            item.title = cursor.getString(cursor.getColumnIndex(ItemColumn.CAPTION.toString()));
            item.summary = cursor.getString(cursor.getColumnIndex(ItemColumn.CHOICES.toString()));
            item.flagged = cursor.getInt(cursor.getColumnIndex(ItemColumn.REQUIRED.toString())) != 0;
            item.url = cursor.getString(cursor.getColumnIndex(ItemColumn.DESCRIPTION.toString()));
            item.level = cursor.getInt(cursor.getColumnIndex(ItemColumn.WEIGHT.toString()));
        }
        cursor.close();
        if (item != null) {
            String sql = StringUtils.newBuilderFrom("SELECT ").append(ItemPropertyColumn.CODE.toString())
                    .append(", ").append(ItemPropertyColumn.VALUE.toString())
                    .append(" FROM ").append("n")
                    .append(" WHERE ").append(ItemPropertyColumn.ITEM_ID.toString()).append(" = ?").toString();
            Cursor properties = this.database.rawQuery(sql, new String[]{String.valueOf(item.timestamp)});
            while (properties.moveToNext()) {
                item.extras.put(properties.getString(0), properties.getString(1));
            }
            properties.close();
        }
        return item;
    }

    /**
     * Any exception is printed and gives null, so callers cannot tell a missing row from a failed
     * query.
     */
    public Object findById(Object id) {
        String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
                .append(this.name).append(" WHERE ").append(ItemColumn.ID.toString()).append(" = ?").toString();
        this.openDatabase();
        Document item = null;
        try {
            item = (Document) readItem(this.database.rawQuery(sql, new String[]{String.valueOf(id)}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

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
